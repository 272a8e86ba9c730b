// Stand-in for the Band SDK's login listener (see BandManager).
package com.campmobile.android.bandsdk.listener;

import org.json.JSONObject;

public interface BandLoginListener {
	void onSuccess();

	void onCancel();

	void onFail(JSONObject errorResult);
}
