// Stand-in for the Kakao SDK's response handler (see Kakao): onStart when a request starts, then
// onComplete or onError on the UI thread.
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
	public KakaoResponseHandler(Context context) {
	}

	public void onStart() {
	}

	protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

	protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
