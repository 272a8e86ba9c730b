package com.igaworks.adbrixtracersdk.cores;

import android.util.Log;

import com.igaworks.adbrixtracersdk.util.ExceptionHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of one address on its own thread, tried again until the server answers 200 or the given
 * number of tries is used up.
 */
public class HttpThread extends Thread {
	private static final String TAG = "HttpThread";
	protected final String url;
	private final int retries;

	public HttpThread(String url, int retries) {
		this.url = url;
		this.retries = retries;
		setDaemon(true);
		setUncaughtExceptionHandler(new ExceptionHandler());
	}

	@Override
	public void run() {
		for (int i = 1; i <= retries; i++) {
			try {
				HttpURLConnection connection = open();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				int status = connection.getResponseCode();
				connection.disconnect();
				Log.d(TAG, "GET " + url + " -> " + status + " (try " + i + ")");
				if (status == HttpURLConnection.HTTP_OK) {
					return;
				}
			} catch (IOException e) {
				Log.d(TAG, "GET " + url + " failed (try " + i + "): " + e);
			}
		}
	}

	protected HttpURLConnection open() throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
