/*
 * Stores the OAuth access token and secret in a private preferences file used by AuthManager and
 * NMobileGameActivity. setAccessInfos writes both values and clearAccessInfos removes both, each
 * in one committed edit. The getters treat a missing or empty value as no login and throw
 * AuthException with EMPTY_ACCESS_TOKEN, for the secret as well as the token.
 */
package com.nhn.mgc.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;

public class AuthSharedPreferences {
	private static final String PREFERENCES_IDENTIFIER = "AUTH_PREFERENCES";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_SECRET = "token_secret";

	private static boolean hasValue(Context context, String preferenceIdentifier) {
		SharedPreferences sharedPreferences = getAuthPreferences(context);
		return sharedPreferences.contains(preferenceIdentifier);
	}

	/**
	 * commit writes synchronously, so a read made right afterwards, such as in getOAuthConsumer,
	 * sees the new pair.
	 */
	public static void setAccessInfos(Context context, String accessToken, String accessSecret) {
		SharedPreferences.Editor editor = getAuthPreferencesEditor(context);
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.putString(ACCESS_SECRET, accessSecret);
		editor.commit();
	}

	public static void clearAccessInfos(Context context) {
		SharedPreferences.Editor editor = getAuthPreferencesEditor(context);
		editor.remove(ACCESS_TOKEN);
		editor.remove(ACCESS_SECRET);
		editor.commit();
	}

	public static String getAccessToken(Context context) throws AuthException {
		String accessToken = getAuthPreferences(context).getString(ACCESS_TOKEN, "");
		if (TextUtils.isEmpty(accessToken)) {
			throw new AuthException(AuthErrorType.EMPTY_ACCESS_TOKEN);
		}
		return accessToken;
	}

	public static String getAccessSecret(Context context) throws AuthException {
		String accessSecret = getAuthPreferences(context).getString(ACCESS_SECRET, "");
		if (TextUtils.isEmpty(accessSecret)) {
			throw new AuthException(AuthErrorType.EMPTY_ACCESS_TOKEN);
		}
		return accessSecret;
	}

	/**
	 * Only checks that both keys exist. An empty string stored by setAccessInfos counts as present
	 * here, although the getters would reject it.
	 */
	public static boolean hasAccessInfos(Context context) {
		return (hasValue(context, ACCESS_SECRET) && hasValue(context, ACCESS_TOKEN));
	}

	private static SharedPreferences getAuthPreferences(Context context) {
		return context.getSharedPreferences(AuthSharedPreferences.PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getAuthPreferencesEditor(Context context) {
		return getAuthPreferences(context).edit();
	}
}
