package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Fetches images by URL, cache first: the callback's memory cache, then the network, in the
 * background.
 */
public class ImageDownloader {
	private static final ImageDownloader instance = new ImageDownloader();

	public static ImageDownloader getInstance() {
		return instance;
	}

	public void download(final String url, ImageView imageView, ImageCache imageCache, FileCache fileCache,
			final ImageDownloadAsyncCallback callback) {
		Bitmap cached = callback.imageCache == null ? null : callback.imageCache.getBitmap(url);
		if (cached != null) {
			callback.onResult(cached);
			return;
		}
		new AsyncExecutor<Bitmap>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				return fetch(url);
			}
		}, callback).execute();
	}

	private static Bitmap fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
