// Stand-in for the Naver App Store in-app billing SDK: the kinds of request a result answers.
package com.nhn.android.appstore.iap.code;

public enum NIAPRequestType {
	REQUEST_PAYMENT("100", "request payment");

	private final String code;
	private final String desc;

	NIAPRequestType(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

}
