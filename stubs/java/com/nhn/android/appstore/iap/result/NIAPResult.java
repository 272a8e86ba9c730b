// Stand-in for the Naver App Store in-app billing SDK: what a billing callback receives.
package com.nhn.android.appstore.iap.result;

import com.nhn.android.appstore.iap.code.NIAPRequestType;

public class NIAPResult {
	private final NIAPRequestType requestType;
	private final String result;
	private final String extraValue;

	public NIAPResult(NIAPRequestType requestType, String result, String extraValue) {
		this.requestType = requestType;
		this.result = result;
		this.extraValue = extraValue;
	}

	public NIAPRequestType getRequestType() {
		return requestType;
	}

	/** The receipt, or JSON {"code","message"} for an error or a cancel. */
	public String getResult() {
		return result;
	}

	/** JSON holding the receipt's "signature". */
	public String getExtraValue() {
		return extraValue;
	}
}
