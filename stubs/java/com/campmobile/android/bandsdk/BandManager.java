// Stand-in for the Band SDK, whose sign-in service and API cannot be had here. It signs in the
// local account of /accounts.json (section "band"): login shows the sign-in screen
// (standin.sdk.SignInActivity) for result and onActivityResult completes it with an access token.
// The other calls answer from the same account while signed in and granted the scope they need:
// the profile, the bands with their members, posts to the user's bands, invitations to members
// who do not use the app and messages to members who accept them. Answers carry "result_code"
// (1 on success) and "result_data"; listeners are called on the UI thread.
package com.campmobile.android.bandsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.campmobile.android.bandsdk.listener.BandJsonListener;
import com.campmobile.android.bandsdk.listener.BandLoginListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class BandManager {
	private static final String TAG = "BandManager";
	static final int LOGIN_REQUEST_CODE = 0xBA4D;
	private static BandManager sInstance = null;

	private List<BandAuthScope> mScopes = new ArrayList<BandAuthScope>();
	private String mAccessToken = null;
	private int mPostCount = 0;

	public static synchronized BandManager getInstance() {
		if (sInstance == null) {
			sInstance = new BandManager();
		}
		return sInstance;
	}

	public void init(Activity activity, String clientId, String clientSecret, List<BandAuthScope> scopes) {
		Log.i(TAG, "init " + clientId + " " + scopes);
		mScopes = new ArrayList<BandAuthScope>(scopes);
	}

	public boolean hasAccessToken() {
		return mAccessToken != null;
	}

	public String getUserKey() {
		return mAccessToken == null ? null : Accounts.of("band").optJSONObject("me").optString("user_key");
	}

	public void getAccessToken(BandJsonListener listener) {
		if (allowed(listener, null)) {
			success(listener, object("access_token", mAccessToken));
		}
	}

	public void login(Activity activity, BandLoginListener listener) {
		activity.startActivityForResult(SignInActivity.intent(activity, "BAND",
				Accounts.of("band").optJSONObject("me").optString("name")), LOGIN_REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, final int resultCode, Intent data, final BandLoginListener listener) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			mAccessToken = UUID.randomUUID().toString();
		}
		post(new Runnable() {
			public void run() {
				if (resultCode == Activity.RESULT_OK) {
					listener.onSuccess();
				} else {
					listener.onCancel();
				}
			}
		});
	}

	public void logout(BandJsonListener listener) {
		if (allowed(listener, null)) {
			mAccessToken = null;
			success(listener, new JSONObject());
		}
	}

	public void disconnect(BandJsonListener listener) {
		logout(listener);
	}

	public void getProfile(BandJsonListener listener) {
		if (allowed(listener, BandAuthScope.READ_MY_PROFILE)) {
			success(listener, Accounts.of("band").optJSONObject("me"));
		}
	}

	public void listBandMembers(BandJsonListener listener) {
		if (allowed(listener, BandAuthScope.READ_BAND_AND_USERS_LIST)) {
			success(listener, object("members_of_bands", bands()));
		}
	}

	public void listBands(BandJsonListener listener) {
		if (allowed(listener, BandAuthScope.READ_BAND_AND_USERS_LIST)) {
			JSONArray bands = new JSONArray();
			for (int i = 0; i < bands().length(); i++) {
				JSONObject band = bands().optJSONObject(i);
				bands.put(object("band_key", band.optString("band_key"), "name", band.optString("name"),
						"is_guild_band", band.optBoolean("is_guild_band"), "is_school_band", band.optBoolean("is_school_band"),
						"cover_image_url", band.optString("cover_image_url")));
			}
			Log.i(TAG, "bands listed: " + bands.length());
			success(listener, object("bands", bands));
		}
	}

	public void writePost(String bandKey, String body, String imageUrl, String subTitle, String subText,
			Map<String, String> customUrls, BandJsonListener listener) {
		if (allowed(listener, BandAuthScope.WRITE_POST)) {
			if (band(bandKey) == null) {
				error(listener, 404, "no band " + bandKey);
			} else {
				Log.i(TAG, "post to " + bandKey + ": " + body + " " + subTitle + " " + subText + " " + imageUrl + " " + customUrls);
				success(listener, object("post_key", bandKey + "_" + (++mPostCount)));
			}
		}
	}

	public void sendInvitation(String receiverKey, String message, String title, String imageUrl,
			Map<String, String> customUrls, BandJsonListener listener) {
		JSONObject member = member(receiverKey);
		send(member == null || member.optBoolean("is_app_member") ? null : member, "invitation", message, listener);
	}

	public void sendMessage(String receiverKey, String message, String title, String imageUrl,
			Map<String, String> customUrls, BandJsonListener listener) {
		JSONObject member = member(receiverKey);
		send(member == null || !member.optBoolean("message_allowed") ? null : member, "message", message, listener);
	}

	private void send(JSONObject receiver, String kind, String message, BandJsonListener listener) {
		if (allowed(listener, BandAuthScope.SEND_CHAT)) {
			if (receiver == null) {
				error(listener, 403, "the receiver takes no " + kind);
			} else {
				Log.i(TAG, kind + " to " + receiver.optString("user_key") + ": " + message);
				success(listener, object("receiver_key", receiver.optString("user_key")));
			}
		}
	}

	private boolean allowed(BandJsonListener listener, BandAuthScope scope) {
		if (mAccessToken == null) {
			error(listener, 401, "not logged in");
		} else if (scope != null && !mScopes.contains(scope)) {
			error(listener, 403, "scope " + scope + " not granted");
		}
		return mAccessToken != null && (scope == null || mScopes.contains(scope));
	}

	private static JSONArray bands() {
		JSONArray bands = Accounts.of("band").optJSONArray("bands");
		return bands == null ? new JSONArray() : bands;
	}

	private static JSONObject band(String bandKey) {
		for (int i = 0; i < bands().length(); i++) {
			if (bands().optJSONObject(i).optString("band_key").equals(bandKey)) {
				return bands().optJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject member(String userKey) {
		for (int i = 0; i < bands().length(); i++) {
			JSONArray members = bands().optJSONObject(i).optJSONArray("members");
			for (int j = 0; members != null && j < members.length(); j++) {
				if (members.optJSONObject(j).optString("user_key").equals(userKey)) {
					return members.optJSONObject(j);
				}
			}
		}
		return null;
	}

	private static JSONObject object(Object... namesAndValues) {
		try {
			JSONObject object = new JSONObject();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				object.put((String) namesAndValues[i], namesAndValues[i + 1]);
			}
			return object;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void success(final BandJsonListener listener, JSONObject data) {
		final JSONObject result = object("result_code", 1, "result_data", data);
		post(new Runnable() {
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	private static void error(final BandJsonListener listener, int code, String message) {
		final JSONObject result = object("result_code", code, "result_data", object("message", message));
		post(new Runnable() {
			public void run() {
				listener.onError(result);
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
