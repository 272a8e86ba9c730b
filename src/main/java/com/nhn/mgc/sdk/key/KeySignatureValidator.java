/*
 * Checks that a channeling key's signed text matches its signature, using SHA1withRSA and a public
 * key held in the class. Both isValid overloads delegate to verify with that key. verify rejects
 * null data or an empty signature and decodes the Base64 X.509 key into an RSA PublicKey. It then
 * checks the Base64-decoded signature against the data's bytes. A mismatch or a crypto exception
 * is logged and gives false, while a malformed built-in key throws IllegalArgumentException.
 */
package com.nhn.mgc.sdk.key;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.mgc.sdk.common.security.Base64;
import com.nhn.mgc.sdk.common.security.Base64DecoderException;
import com.nhn.mgc.sdk.common.util.LogUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class KeySignatureValidator {
	
	private static final String TAG = LogUtils.getTag(KeySignatureValidator.class);
	
	private static final String KEY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	/**
	 * Base64 X.509 RSA key, decoded again on every verify call.
	 */
	private static final String SDK_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDRBM/KflWs0ZhiketM/brrcj7RA5OXRG1ufAjNZUD0vO2Wp+VzA7nwSizEL2XoQqbgijSRUY/JOKtGbFHKuTBnZZoSoJcCB4f94numcpTB10WwrHAMuYsmLfnAcbjSKuxu7yt5t8L8xRmopTa77s/OJoJWvfyezqjoHHlD/wBUqQIDAQAB";
	
	/**
	 * Checks the token's signData, its first three ';' fields rejoined, against its fourth field.
	 */
	public static boolean isValid(KeyToken keyToken) { 
		return verify(SDK_PUBLIC_KEY, keyToken.getSignData(), keyToken.getSignature());
	}

	public static boolean isValid(String signedData, String signature) {
		return verify(SDK_PUBLIC_KEY, signedData, signature);
	}
	
	private static boolean verify(String base64PublicKey, String signedData, String signature) { 
		// Null data fails at once. An empty data string still goes on to verification, but the
		// signature must be non-empty.
		if (signedData == null) {
			Log.e(TAG, "결과 데이터가 비어(null) 있습니다.");
			return false;
		}

		if (TextUtils.isEmpty(signature)) {
			Log.e(TAG, "서명 데이터가 비어 있습니다.");
			return false;
		}

		PublicKey key = generatePublicKey(base64PublicKey);
		if (!verify(key, signedData, signature)) {
			Log.w(TAG, "서명이 일치하지 않습니다. data 확인이 필요합니다.");
			return false;
		}

		return true;
	} 
	
	/**
	 * A bad key spec or bad Base64 is logged and rethrown unchecked, so it escapes isValid instead
	 * of returning false.
	 */
	private static PublicKey generatePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e) {
			Log.e(TAG, "[Appstore Security] Invalid key specification.", e);
			throw new IllegalArgumentException(e);
		} catch (Base64DecoderException e) {
			Log.e(TAG, "[Appstore Security] Base64 decoding failed.", e);
			throw new IllegalArgumentException(e);
		}
	} 
	
	private static boolean verify(PublicKey publicKey, String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			// Uses the string's bytes in the platform default charset, so the signed text must
			// have been encoded the same way.
			sig.update(signedData.getBytes());
			// Bad Base64 in the signature lands in the Base64DecoderException branch and returns
			// false.
			if (!sig.verify(Base64.decode(signature))) {
				Log.e(TAG, "서병 검증 도중 오류가 발생하였습니다.");
				return false;
			}
			
			return true;
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "NoSuchAlgorithmException.", e);
		} catch (InvalidKeyException e) {
			Log.e(TAG, "Invalid key specification.", e);
		} catch (SignatureException e) {
			Log.e(TAG, "Signature exception.", e);
		} catch (Base64DecoderException e) {
			Log.e(TAG, "Base64 decoding failed.", e);
		}

		return false;
	} 
}
