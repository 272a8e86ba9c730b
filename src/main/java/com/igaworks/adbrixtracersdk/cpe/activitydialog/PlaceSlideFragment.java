package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

/**
 * One slide of a promotion: its image, filling the page in full screen, fitted inside it otherwise.
 */
public class PlaceSlideFragment extends Fragment {
	private static final String IMAGE_URL = "imageUrl";
	private static final String CAMPAIGN_KEY = "campaignKey";
	private static final String POSITION = "position";
	private static final String FULL_SCREEN = "isFullScreen";

	public static PlaceSlideFragment newInstance(String imageUrl, int campaignKey, int position, boolean isFullScreen) {
		Bundle arguments = new Bundle();
		arguments.putString(IMAGE_URL, imageUrl);
		arguments.putInt(CAMPAIGN_KEY, campaignKey);
		arguments.putInt(POSITION, position);
		arguments.putBoolean(FULL_SCREEN, isFullScreen);
		PlaceSlideFragment fragment = new PlaceSlideFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String imageUrl = getArguments().getString(IMAGE_URL);
		ImageView slide = new ImageView(getActivity());
		slide.setScaleType(getArguments().getBoolean(FULL_SCREEN) ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
		slide.setContentDescription("campaign " + getArguments().getInt(CAMPAIGN_KEY) + " slide "
				+ getArguments().getInt(POSITION));
		CPECompletionHandler.getImageDownloader(getActivity()).download(imageUrl, null, null, null,
				new ImageDownloadAsyncCallback(imageUrl, slide, ImageCacheFactory.getInstance().get("imagecache"), null) {
					@Override
					public void onResultCustom(Bitmap bitmap) {
					}
				});
		return slide;
	}
}
