/*
 * Declares only a page count, supplied by PlaceSlidesFragmentAdapter's getCount.
 */
package com.igaworks.adbrixtracersdk.cpe.common;

public interface IconPagerAdapter{


	int getCount();
}
