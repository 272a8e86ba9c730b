// Stand-in for Google Play services' API client, as Google Play games uses it (see games.Games).
// connect() succeeds once the user has signed in to Google Play games on the device, on the
// sign-in screen (standin.sdk.SignInActivity); before that it fails with SIGN_IN_REQUIRED, whose
// resolution is that screen. Callbacks run on the UI thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public class GoogleApiClient {
	/** The service's name on the sign-in screen, under which the device remembers the sign-in. */
	public static final String SIGN_IN_SERVICE = "Google Play Games";

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnected = false;
	private boolean mConnecting = false;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public Context getContext() {
		return mContext;
	}

	public void connect() {
		if (mConnected || mConnecting) {
			return;
		}
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mConnecting = false;
				mConnected = SignInActivity.isSignedIn(mContext, SIGN_IN_SERVICE);
				if (mConnected) {
					mCallbacks.onConnected(null);
				} else {
					mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							SignInActivity.intent(mContext, SIGN_IN_SERVICE,
									Accounts.of("google").optJSONObject("player").optString("name"))));
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
