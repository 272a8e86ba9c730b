package com.igaworks.adbrixtracersdk.cores;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "j" value of the tracker's requests: AES-128 in CBC mode with PKCS5 padding, the key
 * also serving as the IV, sent as Base64 text. The key comes from the app's hash key.
 */
public class ATAESGetTrackParam {

	/** The key is the hash key itself: its UTF-8 bytes, cut or zero-padded to 16. */
	public static String encrypt(String plain, String hashkey) throws Exception {
		return encrypt(plain, Arrays.copyOf(hashkey.getBytes("UTF-8"), 16));
	}

	/** The key is the MD5 digest of the hash key. */
	public static String encrypt_hashkey(String plain, String hashkey) throws Exception {
		return encrypt(plain, MessageDigest.getInstance("MD5").digest(hashkey.getBytes("UTF-8")));
	}

	private static String encrypt(String plain, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return ATBase64.encode(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
