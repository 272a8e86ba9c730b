/*
 * Builds a horizontal strip of campaign thumbnails inside a given HorizontalScrollView.
 * getInstance hands out one shared instance that holds no state, so all the work is in
 * setCampaignThumbnailListView. That method settles an order of campaign keys. For each key it
 * then makes a vertical container with a theme arrow image above the campaign's icon, loading both
 * asynchronously through the image downloader and the "imagecache" cache.
 */
package com.igaworks.adbrixtracersdk.cpe.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.CPEConstant;
import com.igaworks.adbrixtracersdk.model.Media;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.util.DialogUtil;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CommonDialogContentsCreator {

	private static CommonDialogContentsCreator singleton;
	
	private CommonDialogContentsCreator(Context context) {

	}

	/**
	 * Returns the same instance on every call; the context is ignored, since the constructor keeps
	 * nothing.
	 */
	public static CommonDialogContentsCreator getInstance(Context context) {
		if (singleton == null)
			singleton = new CommonDialogContentsCreator(context);
		return singleton;
	}
	
	public void setCampaignThumbnailListView(final Context context, SparseArray<LinearLayout> campaignThumbnails, List<Integer> campaignKeys,  List<Integer> orderedCampaignKeys, int currentCampaignKey, int thumbnailArrowId, int thumbnailIvId, final int thumbnailItemSize, int thumbnailArrowSize, int thumbBorderWidth, SparseArray<Promotion> promotions, HorizontalScrollView thumbnailListSv, Media media, OnClickListener thumbClickListener){

		LinearLayout thumbnailListLl = new LinearLayout(context);
		LinearLayout.LayoutParams thumbnailListLlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		thumbnailListLl.setOrientation(LinearLayout.HORIZONTAL);
		thumbnailListLl.setBackgroundColor(Color.WHITE);
		thumbnailListLl.setLayoutParams(thumbnailListLlParam);
		
		SparseArray<LinearLayout> thumbnailsByKey = new SparseArray<LinearLayout>();

		// Current campaign first, the rest in random order
		if (orderedCampaignKeys == null || orderedCampaignKeys.size() != campaignKeys.size()) {
			// A fresh order is built only when the given one is missing or its size differs from
			// campaignKeys; otherwise the caller's order is used as is.
			long seed = System.nanoTime();
			orderedCampaignKeys = new ArrayList<Integer>();
			orderedCampaignKeys.addAll(campaignKeys);
			// indexOf yields an int, so this removes by position, and currentCampaignKey must be
			// in campaignKeys. For keys [3,5,8] and current 5, index 1 goes, leaving [3,8], which
			// may shuffle to [8,3] before 5 is put in front: [5,8,3].
			orderedCampaignKeys.remove(campaignKeys.indexOf(Integer.valueOf(currentCampaignKey)));
			Collections.shuffle(orderedCampaignKeys, new Random(seed));
			orderedCampaignKeys.add(0, Integer.valueOf(currentCampaignKey));
		}

		for (int item : orderedCampaignKeys) {
			
		/* Thumbnail Item Container, Arrow Image, IconImage */	
			// Thumbnail Item Layout
			LinearLayout thumbItemContainerLl = new LinearLayout(context);
			// Height is thumbnailItemSize plus thumbnailArrowSize, leaving room for the arrow
			// above the square icon.
			LinearLayout.LayoutParams thumbIvContainerParam = new LinearLayout.LayoutParams(thumbnailItemSize, thumbnailItemSize + thumbnailArrowSize);							
			thumbItemContainerLl.setOrientation(LinearLayout.VERTICAL);
			thumbItemContainerLl.setGravity(Gravity.CENTER);
			thumbItemContainerLl.setLayoutParams(thumbIvContainerParam);
			thumbItemContainerLl.setOnClickListener(thumbClickListener);
				
			// The first key is unboxed and compared by value, so every thumbnail after the first
			// gets a 6 dp left gap; a repeat of the first key would get none.
			if(item != orderedCampaignKeys.get(0))
				thumbIvContainerParam.leftMargin = CPEConstant.calculateDpSize(context, 6);
			
			// Thumbnail arrow imageview
			final ImageView arrowIv = new ImageView(context);

			LinearLayout.LayoutParams arrowIvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every arrow and every icon get the same ids, so a lookup by these ids is unambiguous
			// only within one container.
			arrowIv.setId(thumbnailArrowId);
			arrowIv.setLayoutParams(arrowIvParam);
			arrowIv.setScaleType(ScaleType.FIT_XY);

			// The download finishes later; the callback sets the bitmap on the arrow captured in
			// this iteration.
			CPECompletionHandler.getImageDownloader(context).download(media.getTheme().getSelectedAppArrow(), null, null, null, new ImageDownloadAsyncCallback(media.getTheme().getSelectedAppArrow(), null, ImageCacheFactory.getInstance().get("imagecache"), null) {
				
				@Override
				public void onResultCustom(Bitmap bitmap) {
					arrowIv.setImageBitmap(bitmap);
				}
			});						

		// Thumbnail imageview
			final ImageView thumbIv = new ImageView(context);

			LinearLayout.LayoutParams thumbIvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			thumbIv.setId(thumbnailIvId);
			thumbIv.setLayoutParams(thumbIvParam);
			thumbIv.setScaleType(ScaleType.FIT_XY);
			thumbIv.setPadding(thumbBorderWidth, thumbBorderWidth, thumbBorderWidth, thumbBorderWidth);

			CPECompletionHandler.getImageDownloader(context).download(promotions.get(item).getDisplay().getIcon().getResource(), null, null, null,
					new ImageDownloadAsyncCallback(promotions.get(item).getDisplay().getIcon().getResource(), null, ImageCacheFactory.getInstance().get("imagecache"), null) {
				
				@Override
				public void onResultCustom(Bitmap bitmap) {
					thumbIv.setImageBitmap(DialogUtil.getRoundedCornerBitmap(context, bitmap, thumbnailItemSize, thumbnailItemSize));
				}
			});

		/* Thumbnail Ll / Thumbnail Container / Thumbnail Actual ImageView */			
			thumbItemContainerLl.addView(arrowIv);
			thumbItemContainerLl.addView(thumbIv);		
			
			thumbnailListLl.addView(thumbItemContainerLl);
			
			thumbnailsByKey.put(item, thumbItemContainerLl);
		}
			
		// A HorizontalScrollView accepts a single direct child, so this strip becomes its whole
		// content.
		thumbnailListSv.addView(thumbnailListLl);
	}
}
