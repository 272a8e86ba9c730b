package com.nhn.mgc.sdk.common.result;

import android.os.Bundle;

/**
 * 리스너의 onSuccess 로 전달되는 결과: API 결과 문자열을 "result" 키로 담는다.
 */
public class ResultBundle {
	public static final String RESULT_KEY = "result";

	private final String result;

	public ResultBundle(String result) {
		this.result = result;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(RESULT_KEY, result);
		return bundle;
	}
}
