/*
 * Clears the login cookie. It writes the MGC_AUTH key with an empty value for the configured web
 * host, then syncs the cookie store so the cleared value is kept.
 */
package com.nhn.mgc.sdk.auth;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nhn.mgc.sdk.common.config.SDKConfig;

/*
 * 1. 개요 : 로그인 후 만들어 지는 쿠키 값을 관리
 */
public class AuthCookieManager {
	private final static String COOKIE_KEY = "MGC_AUTH";

	public static void clearAuthCookie() {
		CookieManager cookieManager = CookieManager.getInstance();

		StringBuilder cookieStringBuffer = new StringBuilder();
		cookieStringBuffer.append(COOKIE_KEY).append("=");

		cookieManager.setCookie(SDKConfig.getInstance().getWebHost(), cookieStringBuffer.toString());
		CookieSyncManager.getInstance().sync();
	}

}
