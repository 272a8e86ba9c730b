package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.CPEConstant;
import com.igaworks.adbrixtracersdk.cpe.PromotionHandler;
import com.igaworks.adbrixtracersdk.cpe.common.CommonDialogContentsCreator;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion dialog of an ad space: the slides of one campaign in a ViewPager with arrows to
 * page them, a close button, and below the thumbnails of the space's campaigns, one tap switching
 * to that campaign. Each campaign shown is recorded as an impression.
 */
public class PromotionDialogActivity extends FragmentActivity {
	private static final int THUMBNAIL_ARROW_ID = 0x0AD0001;
	private static final int THUMBNAIL_ICON_ID = 0x0AD0002;

	private String spaceKey;
	private ViewPager slidePager;
	private final SparseArray<Promotion> promotions = new SparseArray<Promotion>();
	private final List<Integer> campaignKeys = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		spaceKey = getIntent().getStringExtra(CPEConstant.SPACE_KEY);
		int campaignKey = getIntent().getIntExtra(CPEConstant.CAMPAIGN_KEY, -1);
		for (int key : PromotionHandler.nextCampaigns) {
			Promotion promotion = PromotionHandler.getPromotion(key);
			if (promotion != null && promotion.getDisplay() != null) {
				promotions.put(key, promotion);
				campaignKeys.add(key);
			}
		}
		if (promotions.get(campaignKey) == null) {
			finish();
			return;
		}
		Media media = ADBrixTracer.schedule.getSchedule().getMedia();
		boolean themed = media != null && media.getTheme() != null;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		FrameLayout slideArea = new FrameLayout(this);
		slidePager = new ViewPager(this);
		slideArea.addView(slidePager, new FrameLayout.LayoutParams(dp(300), dp(200)));
		slideArea.addView(button(themed ? media.getTheme().getSlideLeftBtn() : null, "previous slide",
				new View.OnClickListener() {
					public void onClick(View v) {
						slidePager.setCurrentItem(slidePager.getCurrentItem() - 1);
					}
				}), new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.LEFT | Gravity.CENTER_VERTICAL));
		slideArea.addView(button(themed ? media.getTheme().getSlideRightBtn() : null, "next slide",
				new View.OnClickListener() {
					public void onClick(View v) {
						slidePager.setCurrentItem(slidePager.getCurrentItem() + 1);
					}
				}), new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		slideArea.addView(button(themed ? media.getTheme().getCloseBtn() : null, "close", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}), new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.RIGHT | Gravity.TOP));
		root.addView(slideArea);

		if (themed) {
			HorizontalScrollView thumbnails = new HorizontalScrollView(this);
			CommonDialogContentsCreator.getInstance(this).setCampaignThumbnailListView(this,
					new SparseArray<LinearLayout>(), campaignKeys, campaignKeys, campaignKey, THUMBNAIL_ARROW_ID,
					THUMBNAIL_ICON_ID, dp(60), dp(10), dp(2), promotions, thumbnails, media, new View.OnClickListener() {
						public void onClick(View thumbnail) {
							showCampaign(campaignKeys.get(((LinearLayout) thumbnail.getParent()).indexOfChild(thumbnail)));
						}
					});
			root.addView(thumbnails, new LinearLayout.LayoutParams(dp(300), dp(72)));
		}
		setContentView(root);
		showCampaign(campaignKey);
	}

	/** Pages the campaign's slides; a new pager id keeps the last campaign's slide fragments out. */
	private void showCampaign(int campaignKey) {
		Promotion promotion = promotions.get(campaignKey);
		slidePager.setId(View.generateViewId());
		slidePager.setAdapter(new PlaceSlidesFragmentAdapter(getSupportFragmentManager(),
				promotion.getDisplay().getSlide().getResource(), campaignKey, false));
		PromotionHandler.recordImpression(this, spaceKey, promotion);
	}

	/** An image button showing the theme's image; the description names it. */
	private ImageView button(String imageUrl, String description, View.OnClickListener listener) {
		final ImageView button = new ImageView(this);
		button.setContentDescription(description);
		button.setOnClickListener(listener);
		if (imageUrl != null) {
			CPECompletionHandler.getImageDownloader(this).download(imageUrl, null, null, null,
					new ImageDownloadAsyncCallback(imageUrl, button, ImageCacheFactory.getInstance().get("imagecache"), null) {
						@Override
						public void onResultCustom(Bitmap bitmap) {
						}
					});
		}
		return button;
	}

	private int dp(int dp) {
		return CPEConstant.calculateDpSize(this, dp);
	}
}
