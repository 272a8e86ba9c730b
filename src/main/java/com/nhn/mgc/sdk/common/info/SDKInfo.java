package com.nhn.mgc.sdk.common.info;

import android.os.Build;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.key.KeyToken;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * 게임센터 서버에 보내는 "sdkInfo" 헤더: SDK 버전, OS, 그리고 채널링 키에 담긴 앱 정보(JSON).
 */
public class SDKInfo {
	public static final String SDK_VERSION = "1.0.0";

	private static final String SDK_INFO_HEADER_KEY = "sdkInfo";

	public static void insertSDKInfoHeader(HttpRequestBase request) {
		request.setHeader(SDK_INFO_HEADER_KEY, getSDKInfoHeader());
	}

	public static String getSDKInfoHeader() {
		KeyToken keyToken = AuthManager.getKeyToken();
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("sdkVersion", SDK_VERSION);
		info.put("osType", keyToken.getOsType());
		info.put("osVersion", Build.VERSION.RELEASE);
		info.put("packageName", keyToken.getPayload().getPackageName());
		info.put("appNo", keyToken.getPayload().getAppNo());
		info.put("storeType", keyToken.getPayload().getStoreType());
		return new JSONObject(info).toString();
	}
}
