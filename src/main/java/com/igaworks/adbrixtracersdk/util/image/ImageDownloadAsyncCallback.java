package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * Receives a downloaded image: keeps it in the given memory cache, shows it in the given view (each
 * may be null) and hands it to onResultCustom. No file cache is kept.
 */
public abstract class ImageDownloadAsyncCallback implements AsyncCallback<Bitmap> {
	private final String url;
	private final ImageView imageView;
	final ImageCache imageCache;

	public ImageDownloadAsyncCallback(String url, ImageView imageView, ImageCache imageCache, FileCache fileCache) {
		this.url = url;
		this.imageView = imageView;
		this.imageCache = imageCache;
	}

	public abstract void onResultCustom(Bitmap bitmap);

	@Override
	public void onResult(Bitmap bitmap) {
		if (bitmap == null) {
			exceptionOccured(new IllegalArgumentException("not an image: " + url));
			return;
		}
		if (imageCache != null) {
			imageCache.addBitmap(url, bitmap);
		}
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		onResultCustom(bitmap);
	}

	@Override
	public void exceptionOccured(Exception e) {
		Log.d("ImageDownloader", "image " + url + " not loaded: " + e);
	}

	@Override
	public void cancelled() {
	}
}
