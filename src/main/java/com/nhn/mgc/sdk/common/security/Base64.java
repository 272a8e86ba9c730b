package com.nhn.mgc.sdk.common.security;

/**
 * 표준 Base64 디코딩. 잘못된 입력은 Base64DecoderException 으로 알린다.
 */
public class Base64 {

	public static byte[] decode(String source) throws Base64DecoderException {
		if (source == null) {
			throw new Base64DecoderException("nothing to decode");
		}
		try {
			return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException("bad base64: " + e.getMessage());
		}
	}
}
