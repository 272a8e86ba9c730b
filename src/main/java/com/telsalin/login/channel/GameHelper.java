package com.telsalin.login.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs in to Google Play games for AndroidGooglePlus. Each attempt (a sign-in the user starts,
 * or the reconnect at onStart after an earlier sign-in) ends in exactly one listener call, on the
 * UI thread. A sign-in the user starts shows the sign-in screen when the device has none yet.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static final String TAG = GameHelper.class.getSimpleName();

	/** Request code of the sign-in screen; apart from the boards' 1010 and 1011 and Kakao's 17797. */
	static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;
	private boolean mUserInitiated = false;
	private boolean mResolving = false;
	private boolean mConnectOnStart = false;

	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
		mRequestedClients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient(mActivity, this, this);
		debugLog("setup clients: " + mRequestedClients);
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			notifyListener(true);
			return;
		}
		mUserInitiated = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mConnectOnStart = false;
		Games.signOut(mGoogleApiClient);
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart && !mResolving) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		mResolving = false;
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			notifyListener(false);
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed errorCode: " + result.getErrorCode());
		if (mUserInitiated && result.hasResolution()) {
			mResolving = true;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			notifyListener(false);
		}
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}

	private void notifyListener(final boolean success) {
		mUserInitiated = false;
		mConnectOnStart = success;
		debugLog("sign-in " + (success ? "succeeded" : "failed"));
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (success) {
					mListener.onSignInSucceeded();
				} else {
					mListener.onSignInFailed();
				}
			}
		});
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
