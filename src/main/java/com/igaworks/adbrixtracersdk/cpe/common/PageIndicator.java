/*
 * Contract for a page indicator that follows a ViewPager's page changes, binds to a pager, and can
 * start at a given page.
 */
package com.igaworks.adbrixtracersdk.cpe.common;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();
	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setCurrentItem(int item);

}
