package com.telsalin.login.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The login system's HTTP requests. Each call returns at once and may come from any thread; a
 * worker sends the request and hands the result (its data type, the URL as given, the status and
 * the body, null unless the status is 2xx) or the exception to the listener, on the worker.
 */
public class GalaxyNetUtil {
	private static final String TAG = "GalaxyNetUtil";
	private static final String DEFAULT_CACHE_NAME = "http";
	private static final int TIMEOUT_MILLIS = 15000;

	/** Image data types: 1 downloaded, 2 from the cache. */
	public static final int DATA_TYPE_IMAGE = 1;
	public static final int DATA_TYPE_IMAGE_CACHED = 2;

	private static ExecutorService mExecutor = null;
	private static GalaxyHttpDataTaskListener mListener = null;
	private static String mCacheName = DEFAULT_CACHE_NAME;
	private static int mTryCount = 1;

	/**
	 * cacheName names the image cache's folder (a default when null); threadCount requests run at
	 * a time and each is tried up to tryCount times.
	 */
	public static synchronized void initHttpTask(Context context, String cacheName, int threadCount, int tryCount) {
		mCacheName = cacheName != null ? cacheName : DEFAULT_CACHE_NAME;
		mTryCount = Math.max(1, tryCount);
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
		mExecutor = Executors.newFixedThreadPool(Math.max(1, threadCount));
	}

	public static void setHttpListener(GalaxyHttpDataTaskListener listener) {
		mListener = listener;
	}

	/** GET of url when body is null, else a form POST of body; useCache answers a GET from the cache. */
	public static void callDownloadData(Context context, boolean useCache, String url, byte[] body, int dataType) {
		call(context, useCache && body == null, url, body, dataType, dataType, null);
	}

	/**
	 * Downloads an image as JPEG bytes: data type 1 from the network, 2 from the cache (memory,
	 * then disk) when useCache. The result goes to listener, or to the one set when null.
	 */
	public static void callDownloadImageToJPEG(Context context, boolean useCache, String url,
			GalaxyHttpDataTaskListener listener) {
		call(context, useCache, url, null, DATA_TYPE_IMAGE, DATA_TYPE_IMAGE_CACHED, listener);
	}

	private static void call(final Context context, final boolean useCache, final String url, final byte[] body,
			final int dataType, final int cachedDataType, final GalaxyHttpDataTaskListener listener) {
		execute(new Runnable() {
			public void run() {
				GalaxyHttpDataTaskListener target = listener != null ? listener : mListener;
				GalaxyHttpCache cache = useCache ? cache(context) : null;
				byte[] cached = cache == null ? null : cache.getDataFromMemCache(url);
				if (cache != null && cached == null) {
					cached = cache.getDataFromDiskCache(url);
				}
				if (cached != null) {
					finish(target, new GalaxyHttpDataTaskResult(cachedDataType, url, HttpURLConnection.HTTP_OK, cached));
					return;
				}
				try {
					GalaxyHttpDataTaskResult result = download(url, body, dataType);
					byte[] data = dataType == DATA_TYPE_IMAGE ? toJpeg(result.getHttpData()) : result.getHttpData();
					if (cache != null) {
						cache.addDataToCache(url, data);
					}
					finish(target, new GalaxyHttpDataTaskResult(dataType, url, result.getResponseStatusCode(), data));
				} catch (IOException e) {
					Log.w(TAG, url + " failed: " + e);
					if (target != null) {
						target.OnHttpDataTaskError(e);
					}
				}
			}
		});
	}

	private static synchronized void execute(Runnable task) {
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		mExecutor.execute(task);
	}

	private static synchronized GalaxyHttpCache cache(Context context) {
		return GalaxyHttpCache.findOrCreateCache(context, new GalaxyHttpCache.GalaxyHttpCacheParams(mCacheName));
	}

	private static GalaxyHttpDataTaskResult download(String url, byte[] body, int dataType) throws IOException {
		IOException failure = null;
		for (int i = 0; i < mTryCount; i++) {
			try {
				return send(url, body, dataType);
			} catch (IOException e) {
				Log.w(TAG, "try " + (i + 1) + " of " + url + " failed: " + e);
				failure = e;
			}
		}
		throw failure;
	}

	private static GalaxyHttpDataTaskResult send(String url, byte[] body, int dataType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			byte[] data = null;
			if (status >= 200 && status < 300) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				data = bytes.toByteArray();
			}
			Log.i(TAG, (body == null ? "GET " : "POST ") + url + " -> " + status);
			return new GalaxyHttpDataTaskResult(dataType, url, status, data);
		} finally {
			connection.disconnect();
		}
	}

	/** The image re-encoded as JPEG; null when the bytes are not an image. */
	private static byte[] toJpeg(byte[] image) {
		Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		bitmap.recycle();
		return jpeg.toByteArray();
	}

	private static void finish(GalaxyHttpDataTaskListener listener, GalaxyHttpDataTaskResult result) {
		if (listener != null) {
			listener.OnHttpDataTaskFinish(result);
		}
	}
}
