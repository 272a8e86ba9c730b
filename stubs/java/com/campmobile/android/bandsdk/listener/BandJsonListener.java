// Stand-in for the Band SDK's listener of an API call (see BandManager).
package com.campmobile.android.bandsdk.listener;

import org.json.JSONObject;

public interface BandJsonListener {
	void onSuccess(JSONObject result);

	void onError(JSONObject errorResult);
}
