package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Fetches images by URL, cache first: the memory cache, then the file cache, then the network, in
 * the background. A cache given here is used in place of the callback's.
 */
public class ImageDownloader {
	private static final ImageDownloader instance = new ImageDownloader();

	public static ImageDownloader getInstance() {
		return instance;
	}

	public void download(final String url, ImageView imageView, ImageCache imageCache, FileCache fileCache,
			final ImageDownloadAsyncCallback callback) {
		ImageCache memory = imageCache != null ? imageCache : callback.imageCache;
		final FileCache files = fileCache != null ? fileCache : callback.fileCache;
		Bitmap cached = memory == null ? null : memory.getBitmap(url);
		if (cached != null) {
			if (imageView != null) {
				imageView.setImageBitmap(cached);
			}
			callback.onResult(cached);
			return;
		}
		new AsyncExecutor<Bitmap>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				FileEntry entry = files == null ? null : files.get(url);
				if (entry != null) {
					return BitmapFactory.decodeFile(entry.getFile().getAbsolutePath());
				}
				byte[] image = fetch(url);
				if (files != null) {
					files.put(url, new ByteArrayInputStream(image));
				}
				return BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}, callback).execute();
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
