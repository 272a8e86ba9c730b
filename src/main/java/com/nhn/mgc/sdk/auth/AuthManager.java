/*
 * Holds the SDK's authentication state in static fields and drives login, logout, token checks and
 * account removal. initialize must run first: it parses the channeling key, rejects it unless its
 * signature validates, and builds the OAuth consumer from the key's consumer key and secret.
 * login, logout and unregisterAccount guard themselves with checkInitialize and report
 * NOT_INITIALIZED to their listener instead of going on. Token checks and account removal go
 * through ApiHttpClient, with listeners that translate API results. login hands the consumer
 * credentials to NMobileGameActivity, while logout only clears the stored token and secret.
 */
package com.nhn.mgc.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.mgc.sdk.auth.listener.LoginEventListener;
import com.nhn.mgc.sdk.auth.listener.LogoutEventListener;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListenerBridge;
import com.nhn.mgc.sdk.auth.listener.TokenCheckEventListener;
import com.nhn.mgc.sdk.auth.listener.UnregisterAccountEventListener;
import com.nhn.mgc.sdk.auth.view.ViewType;
import com.nhn.mgc.sdk.common.api.ApiDefines;
import com.nhn.mgc.sdk.common.api.ApiEventListener;
import com.nhn.mgc.sdk.common.api.ApiHttpClient;
import com.nhn.mgc.sdk.common.api.ApiResult;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.key.KeySignatureValidator;
import com.nhn.mgc.sdk.key.KeyToken;
import com.nhn.mgc.sdk.key.KeyTokenizer;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 1. 개요 : 인증 담당 매니저.
 */
public class AuthManager {
	private final static String TAG = LogUtils.getTag(AuthManager.class);

	public final static String CONSUMER_KEY = "CONSUMER_KEY";
	public final static String CONSUMER_SECRET = "CONSUMER_SECRET";

	private static AuthManager instance;
	/**
	 * Static state set by initialize and read by every instance method, so a later initialize
	 * replaces it for all callers.
	 */
	private static Context mContext = null;
	private static CommonsHttpOAuthConsumer mOAuthConsumer = null;
	private static KeyToken mKeyToken = null;

	/**
	 * Lazily creates the single instance under the class lock, so concurrent first calls get the
	 * same object; the instance itself carries no state.
	 */
	public static AuthManager getInstance() {
		synchronized (AuthManager.class) {
			if (instance == null) {
				instance = new AuthManager();
			}

			return instance;
		}
	}

	/**
	 * Every failure is logged and rethrown as an unchecked RuntimeException, including the
	 * INVALID_SIGNATURE SDKException for a null token or a bad signature. mKeyToken is assigned
	 * before validation, so after a failure it holds the rejected token while the consumer and
	 * context keep their earlier values.
	 */
	public static void initialize(String channelingKey, Context pkgContext) {
		try {
			mKeyToken = KeyTokenizer.tokenize(channelingKey);
			if (mKeyToken == null || !KeySignatureValidator.isValid(mKeyToken)) {
				throw new SDKException(SDKErrorType.INVALID_SIGNATURE);
			}

			mOAuthConsumer = new CommonsHttpOAuthConsumer(mKeyToken.getSecurityValue().getConsumerKey(), mKeyToken
					.getSecurityValue().getConsumerSecret());
			mContext = pkgContext;
		} catch (Exception e) {
			Log.e(TAG, "Fail to initialize", e);
			throw new RuntimeException("Fail to initialize, Unknown exception.", e);
		}
	}

	/**
	 * Passes only after initialize has set both the consumer and the context.
	 */
	public static void checkInitialize() throws SDKException {
		if (mOAuthConsumer == null || mContext == null) {
			throw new SDKException(SDKErrorType.NOT_INITIALIZED);
		}
	}

	/**
	 * This method does not call checkInitialize. A ChannelingException raised while building or
	 * sending the request is split: an EMPTY_ACCESS_TOKEN code means no stored login and is
	 * reported as onInvalid, and any other code is reported as onError.
	 */
	public void isValidToken(final TokenCheckEventListener tokenCheckEventListener) {
		try {
			ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.CHECK_STATUS.getApiDefine(),
					getCheckStatusApiEventListener(tokenCheckEventListener));
			apiHttpClient.setHttpRequest();
			apiHttpClient.open();
		} catch (ChannelingException e) {
			ErrorResult errorResult = e.toErrorResult();
			String errorCode = errorResult.getCode();

			if (TextUtils.equals(errorCode, AuthErrorType.EMPTY_ACCESS_TOKEN.getCode())) {
				tokenCheckEventListener.onInvalid();
			} else {
				Log.e(TAG, "fail to check token.", e);
				tokenCheckEventListener.onError(e.toErrorResult());
			}
		}
	}

	/**
	 * Success means valid only when the body's authorization field is OK. A SIGNING_FAIL error
	 * also maps to onInvalid, so a rejected signature reads as an invalid token rather than an
	 * error.
	 */
	private ApiEventListener getCheckStatusApiEventListener(final TokenCheckEventListener tokenCheckEventListener) {
		return new ApiEventListener() {
			@Override
			public void onSuccess(ApiResult successResult) {

				if (isAvailableCondition(successResult.getResult()))
					tokenCheckEventListener.onValid();
				else
					tokenCheckEventListener.onInvalid();
			}

			@Override
			public void onError(ApiResult errorResult) {

				if (TextUtils.equals(AuthErrorType.SIGNING_FAIL.getCode(), errorResult.getCode()))
					tokenCheckEventListener.onInvalid();
				else
					tokenCheckEventListener.onError(errorResult.toErrorResult());
			}
		};
	}

	/**
	 * A parse failure or a missing authorization key throws JSONException and leaves the result
	 * false. For example, {"authorization":"OK"} gives true and {"authorization":"NO"} gives
	 * false.
	 */
	private boolean isAvailableCondition(String detilInfo) {
		boolean available = false;

		try {
			available = TextUtils.equals(new JSONObject(detilInfo).getString("authorization"), "OK");
		} catch (JSONException e) {
			// skip
		}

		return available;
	}

	/**
	 * On success this only starts the activity. The listener travels inside the intent through the
	 * bridge and is called later from NMobileGameActivity. FLAG_ACTIVITY_NEW_TASK is needed
	 * because mContext need not be an Activity context.
	 */
	public void login(LoginEventListener loginEventListener) {

		try {
			checkInitialize();
		} catch (ChannelingException e) {
			Log.e(TAG, "login error.", e);
			loginEventListener.onError(e.toErrorResult());
			return;
		}

		Intent oAuthIntent = new Intent(mContext, NMobileGameActivity.class);
		oAuthIntent.putExtra(CONSUMER_KEY, mOAuthConsumer.getConsumerKey());
		oAuthIntent.putExtra(CONSUMER_SECRET, mOAuthConsumer.getConsumerSecret());
		oAuthIntent.putExtra("EVENT_LISTENER_BRIDGE", new NMobileGameActivityEventListenerBridge(
				loginEventListener));
		// Passed by enum name; the activity parses it back with ViewType.valueOf.
		oAuthIntent.putExtra(NMobileGameActivity.VIEW_TYPE_KEY, ViewType.LOGIN.name());
		oAuthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(oAuthIntent);
	}

	/**
	 * Logout is local only: no server call is made, and success is reported right after the stored
	 * token and secret are removed.
	 */
	public void logout(LogoutEventListener logoutEventListener) {

		try {
			checkInitialize();
		} catch (ChannelingException e) {
			Log.e(TAG, "logout error.", e);
			logoutEventListener.onError(e.toErrorResult());
			return;
		}

		AuthSharedPreferences.clearAccessInfos(mContext);
		logoutEventListener.onSuccess();
	}

	public void unregisterAccount(UnregisterAccountEventListener unregisterAccountEventListener) {

		try {
			checkInitialize();
		} catch (ChannelingException e) {
			Log.e(TAG, "unregister account error.", e);
			unregisterAccountEventListener.onError(e.toErrorResult());
			return;
		}

		try {
			ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.UNREGISTER_ACCOUNT.getApiDefine(),
					getUnregisterAccountApiEventListener(unregisterAccountEventListener));
			apiHttpClient.setHttpRequest();
			apiHttpClient.open();
		} catch (ChannelingException e) {
			Log.e(TAG, "unregister account error.", e);
			unregisterAccountEventListener.onError(e.toErrorResult());
		}
	}

	private ApiEventListener getUnregisterAccountApiEventListener(
			final UnregisterAccountEventListener unregisterAccountEventListener) {
		return new ApiEventListener() {
			@Override
			public void onSuccess(ApiResult successResult) {
				unregisterAccountEventListener.onSuccess();
			}

			@Override
			public void onError(ApiResult errorResult) {
				unregisterAccountEventListener.onError(errorResult.toErrorResult());
			}
		};
	}

	/**
	 * Loads the stored access token and secret into the shared consumer on each call before
	 * returning it. If either is missing or empty, it throws AuthException with
	 * EMPTY_ACCESS_TOKEN.
	 */
	public static OAuthConsumer getOAuthConsumer() throws AuthException {
		mOAuthConsumer.setTokenWithSecret(AuthSharedPreferences.getAccessToken(mContext),
				AuthSharedPreferences.getAccessSecret(mContext));
		return mOAuthConsumer;
	}

	public static KeyToken getKeyToken() {
		return mKeyToken;
	}
}
