// Stand-in for the Naver login SDK (OAuth 1.0a): starts its own login screen
// (OAuthLoginActivity), which signs in the local account of /accounts.json ("naver" section) and
// hands back an access token and secret for it; backing out cancels.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class OAuthLogin {
	private static final String TAG = "OAuthLogin";

	static final String EXTRA_APP_NAME = "app_name";

	private final String mConsumerKey;
	private final String mConsumerSecret;
	private final String mAppName;

	private OAuthLogin(String consumerKey, String consumerSecret, String appName) {
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
		mAppName = appName;
	}

	public static OAuthLogin getNewInstance(String consumerKey, String consumerSecret, String appName) {
		return new OAuthLogin(consumerKey, consumerSecret, appName);
	}

	/** Starts the login screen; false (nothing started) for an app without consumer key or secret. */
	public boolean startOauthLoginActivityForResult(Activity activity, int requestCode) {
		if (TextUtils.isEmpty(mConsumerKey) || TextUtils.isEmpty(mConsumerSecret)) {
			Log.i(TAG, "no consumer key or secret: login not started");
			return false;
		}
		Intent intent = new Intent(activity, OAuthLoginActivity.class);
		intent.putExtra(EXTRA_APP_NAME, mAppName);
		activity.startActivityForResult(intent, requestCode);
		return true;
	}
}
