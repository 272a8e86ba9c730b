package com.nhn.mgc.sdk.common.security;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * API 게이트웨이 인증: URL 뒤에 timestamp 와, URL + timestamp 의 HMAC-SHA1 (채널링 키의 apiGWKey 로 서명,
 * Base64)을 query parameter 로 붙인다.
 */
public class HmacManager {
	private static final String HMAC_ALGORITHM = "HmacSHA1";

	public static String getEncryptUrl(String url) throws SDKException {
		String timestamp = String.valueOf(System.currentTimeMillis());
		try {
			String apiGWKey = AuthManager.getKeyToken().getSecurityValue().getApiGWKey();
			Mac mac = Mac.getInstance(HMAC_ALGORITHM);
			mac.init(new SecretKeySpec(apiGWKey.getBytes("UTF-8"), HMAC_ALGORITHM));
			byte[] hmac = mac.doFinal((url + timestamp).getBytes("UTF-8"));
			String encodedHmac = android.util.Base64.encodeToString(hmac, android.util.Base64.NO_WRAP);

			return url + (url.contains("?") ? "&" : "?") + "timestamp=" + timestamp + "&hmac="
					+ URLEncoder.encode(encodedHmac, "UTF-8");
		} catch (Exception e) {
			throw new SDKException(SDKErrorType.SDK_PROCESSING_ERROR, "fail to make api gateway hmac.", e);
		}
	}
}
