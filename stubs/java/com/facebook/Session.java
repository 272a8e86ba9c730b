// Stand-in for the Facebook SDK 3.x (Session, Request, Response, the Graph objects, WebDialog,
// AppEventsLogger), whose sign-in service and Graph API cannot be had here. It signs in the
// local account of /accounts.json (section "facebook"): opening a session shows the sign-in
// screen (standin.sdk.SignInActivity) for result; Session.onActivityResult completes it and the
// status callback then runs on the UI thread. Graph requests are answered from the same account.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class Session {
	/** Request code of the sign-in screen (also asks for new permissions). */
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static Session sActiveSession = null;

	private SessionState mState = SessionState.CREATED;
	private final List<String> mPermissions = new ArrayList<String>();
	private List<String> mRequestedPermissions = Arrays.asList("basic_info");
	private StatusCallback mCallback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final Activity mActivity;
		final List<String> mPermissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			mActivity = activity;
			mPermissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	/** Opens a new active session; without the login UI there is no cached token to open it from. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session();
		session.mCallback = callback;
		setActiveSession(session);
		session.authorize(activity);
		return session;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED || mState == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return mState == SessionState.CLOSED || mState == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(mPermissions));
	}

	public void closeAndClearTokenInformation() {
		mPermissions.clear();
		change(SessionState.CLOSED, null);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		mRequestedPermissions = request.mPermissions;
		authorize(request.mActivity);
	}

	/** Completes the sign-in or permission screen; other request codes are not the session's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || isClosed()) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			for (String permission : mRequestedPermissions) {
				if (!mPermissions.contains(permission)) {
					mPermissions.add(permission);
				}
			}
			change(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
		} else {
			change(isOpened() ? mState : SessionState.CLOSED_LOGIN_FAILED,
					new FacebookOperationCanceledException("User canceled log in."));
		}
		return true;
	}

	private void authorize(Activity activity) {
		activity.startActivityForResult(SignInActivity.intent(activity, "Facebook",
				Accounts.of("facebook").optJSONObject("me").optString("name")), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	private void change(final SessionState state, final Exception exception) {
		mState = state;
		if (mCallback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					mCallback.call(Session.this, state, exception);
				}
			});
		}
	}

	public String toString() {
		return "{Session state:" + mState + ", permissions:" + mPermissions + "}";
	}
}
