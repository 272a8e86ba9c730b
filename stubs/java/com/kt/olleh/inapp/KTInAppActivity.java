// Stand-in for the KT olleh in-app billing SDK's activity. It answers unpaid: a purchase ends in
// OnError. Only test code switches it to paid (the package-private sPaid, set from the tests);
// a paid purchase then ends in OnResultPurchase with a new transaction id. Callbacks arrive on
// the UI thread.
package com.kt.olleh.inapp;

import android.app.Activity;
import android.util.Log;

public class KTInAppActivity extends Activity {
	private static final String TAG = "KTInAppActivity";

	static boolean sPaid = false;
	private static int sTransactions = 0;

	private OnInAppListener mListener;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mListener = null;
	}

	public void init(OnInAppListener listener) {
		mListener = listener;
	}

	public void purchase(final String appId, final String productId) {
		Log.i(TAG, "purchase " + appId + " " + productId);
		runOnUiThread(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (productId == null || productId.length() == 0) {
					mListener.OnError("E001", "no product id");
				} else if (!sPaid) {
					mListener.OnError("E100", "purchase not paid");
				} else {
					mListener.OnResultPurchase("TR" + (++sTransactions), appId, productId);
				}
			}
		});
	}
}
