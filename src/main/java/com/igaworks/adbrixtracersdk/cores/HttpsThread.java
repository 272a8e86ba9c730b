package com.igaworks.adbrixtracersdk.cores;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpThread for the secure address: a GET that refuses any address that is not https.
 */
public class HttpsThread extends HttpThread {

	public HttpsThread(String url, int retries) {
		super(url, retries);
	}

	@Override
	protected HttpURLConnection open() throws IOException {
		URLConnection connection = new URL(url).openConnection();
		if (!(connection instanceof HttpsURLConnection)) {
			throw new IOException("not an https address: " + url);
		}
		return (HttpURLConnection) connection;
	}
}
