// Stand-in for the Kakao SDK, whose sign-in service and API cannot be had here. It signs in the
// local account of /accounts.json (section "kakao"): login shows the sign-in screen
// (standin.sdk.SignInActivity) with request code 17797 and onActivityResult completes it with new
// tokens. The other calls answer from the same account once tokens are set: the user, the friends
// split into those using the app and the others, and messages to friends who accept them.
// kakaoStatus is 0 on success; the negative codes below mark the errors.
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class Kakao {
	private static final String TAG = "Kakao";
	static final int LOGIN_REQUEST_CODE = 17797;
	static final int STATUS_CANCELED = -1;
	static final int STATUS_NOT_LOGGED_IN = -2;
	static final int STATUS_UNKNOWN_RECEIVER = -3;
	static final int STATUS_MESSAGE_BLOCKED = -4;

	private final String mClientId;
	private LogLevel mLogLevel = LogLevel.Release;
	private KakaoTokenListener mTokenListener;
	private String mAccessToken;
	private String mRefreshToken;

	public enum LogLevel {
		Release, Debug
	}

	public interface KakaoTokenListener {
		void onSetTokens(String accessToken, String refreshToken);
	}

	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
		if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
			throw new IllegalArgumentException("Kakao needs a client id and secret");
		}
		mClientId = clientId;
	}

	public void setLogLevel(LogLevel logLevel) {
		mLogLevel = logLevel;
	}

	public void setTokenListener(KakaoTokenListener listener) {
		mTokenListener = listener;
	}

	public void setTokens(String accessToken, String refreshToken) {
		mAccessToken = accessToken;
		mRefreshToken = refreshToken;
		if (mTokenListener != null) {
			mTokenListener.onSetTokens(accessToken, refreshToken);
		}
	}

	public boolean hasTokens() {
		return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mRefreshToken);
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		handler.onStart();
		activity.startActivityForResult(SignInActivity.intent(activity, "KakaoTalk",
				Accounts.of("kakao").optJSONObject("me").optString("nickname")), LOGIN_REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			setTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString());
			answer(handler, 200, 0, new JSONObject());
		} else {
			answer(handler, 401, STATUS_CANCELED, new JSONObject());
		}
	}

	public void logout(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			setTokens(null, null);
			answer(handler, 200, 0, new JSONObject());
		}
	}

	public void unregister(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			Log.i(TAG, "unregistered from app " + mClientId);
			setTokens(null, null);
			answer(handler, 200, 0, new JSONObject());
		}
	}

	public void localUser(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			answer(handler, 200, 0, Accounts.of("kakao").optJSONObject("me"));
		}
	}

	public void friends(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			JSONArray app = new JSONArray();
			JSONArray others = new JSONArray();
			for (JSONObject friend : friendList()) {
				(friend.optBoolean("app_user") ? app : others).put(friend);
			}
			try {
				answer(handler, 200, 0, new JSONObject().put("app_friends_info", app).put("friends_info", others));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Sends a message to a friend; executeApp asks for the app-launch button built from metaInfo. */
	public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean executeApp,
			String message, ArrayList<Map<String, String>> metaInfo) {
		if (!signedIn(handler)) {
			return;
		}
		for (JSONObject friend : friendList()) {
			if (friend.optString("user_id").equals(receiverId)) {
				if (friend.optBoolean("message_blocked")) {
					answer(handler, 403, STATUS_MESSAGE_BLOCKED, new JSONObject());
				} else {
					Log.i(TAG, "message to " + receiverId + ": " + message + (executeApp ? " " + metaInfo : ""));
					answer(handler, 200, 0, new JSONObject());
				}
				return;
			}
		}
		answer(handler, 400, STATUS_UNKNOWN_RECEIVER, new JSONObject());
	}

	private boolean signedIn(KakaoResponseHandler handler) {
		handler.onStart();
		if (!hasTokens()) {
			answer(handler, 401, STATUS_NOT_LOGGED_IN, new JSONObject());
		}
		return hasTokens();
	}

	private static ArrayList<JSONObject> friendList() {
		ArrayList<JSONObject> friends = new ArrayList<JSONObject>();
		JSONArray all = Accounts.of("kakao").optJSONArray("friends");
		for (int i = 0; all != null && i < all.length(); i++) {
			friends.add(all.optJSONObject(i));
		}
		return friends;
	}

	private void answer(final KakaoResponseHandler handler, final int httpStatus, final int kakaoStatus, final JSONObject result) {
		if (mLogLevel == LogLevel.Debug) {
			Log.d(TAG, "status " + httpStatus + "/" + kakaoStatus + " " + result);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (kakaoStatus == 0) {
					handler.onComplete(httpStatus, kakaoStatus, result);
				} else {
					handler.onError(httpStatus, kakaoStatus, result);
				}
			}
		});
	}
}
