package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * An ImageCache in memory that keeps the most recently used bitmaps, up to a count.
 */
public class MemoryImageCache implements ImageCache {
	private final LruCache<String, Bitmap> bitmaps;

	public MemoryImageCache(int maxCount) {
		bitmaps = new LruCache<String, Bitmap>(maxCount);
	}

	@Override
	public void addBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			bitmaps.put(key, bitmap);
		}
	}

	@Override
	public void addBitmap(String key, File file) {
		addBitmap(key, BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	@Override
	public Bitmap getBitmap(String key) {
		return key == null ? null : bitmaps.get(key);
	}

	@Override
	public void clear() {
		bitmaps.evictAll();
	}
}
