/*
 * Interface for a string-keyed bitmap cache, filled from a Bitmap or a File, read back by key, and
 * clearable.
 */
package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageCache {

	void addBitmap(String key, Bitmap bitmap);
	void addBitmap(String key, File file);

	Bitmap getBitmap(String key);

	void clear();
}
