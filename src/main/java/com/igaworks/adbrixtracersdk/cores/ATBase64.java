package com.igaworks.adbrixtracersdk.cores;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text (standard alphabet, no line breaks) as the tracker's requests carry it.
 */
public class ATBase64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Encodes the UTF-8 bytes of the text. */
	public static String encodeString(String text) {
		try {
			return encode(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
