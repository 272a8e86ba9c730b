// Stand-in for the Naver App Store in-app billing SDK: checks a receipt's SHA1withRSA signature
// against the app's Base64 X.509 public key.
package com.nhn.android.appstore.iap.util;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class AppstoreSecurity {
	private static final String TAG = "AppstoreSecurity";

	public static boolean verify(String base64PublicKey, String data, String signature) {
		if (base64PublicKey == null || data == null || signature == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.i(TAG, "verify failed: " + e);
			return false;
		}
	}
}
