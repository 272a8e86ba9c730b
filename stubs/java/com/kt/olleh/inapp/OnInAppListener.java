// Stand-in for the KT olleh in-app billing SDK: the callbacks of a purchase.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnResultPurchase(String tr_id, String app_id, String di_id);

	void OnResultAPI(String api, Response data);

	void OnError(String code, String msg);

	void OnResultOLDAPI(String code, String msg);

	void OnResultFileURL(String code, String url);
}
