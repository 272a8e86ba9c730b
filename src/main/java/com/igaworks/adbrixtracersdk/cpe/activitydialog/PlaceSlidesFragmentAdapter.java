/*
 * Supplies one PlaceSlideFragment per image URL, passing each its URL, the campaign key, its
 * position and the full-screen flag.
 */
package com.igaworks.adbrixtracersdk.cpe.activitydialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.igaworks.adbrixtracersdk.cpe.common.IconPagerAdapter;

import java.util.List;

public class PlaceSlidesFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private int mCount;
	private int campaignKey;
	private List<String> imgUrls;
	private boolean isFullScreen = false;
	
	public PlaceSlidesFragmentAdapter(FragmentManager fm, List<String> imgUrls, int campaignKey, boolean isFullScreen) {
		super(fm);
		this.mCount = imgUrls.size();
		this.imgUrls = imgUrls;
		this.campaignKey = campaignKey;
		this.isFullScreen = isFullScreen;
	}

	@Override
	public Fragment getItem(int position) {
		return PlaceSlideFragment.newInstance(imgUrls.get(position), campaignKey, position, isFullScreen);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Counts outside 1 to 10 are ignored; an accepted count replaces the size taken from imgUrls
	 * and refreshes the pager.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
