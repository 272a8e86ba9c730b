// Stand-in for the Naver App Store in-app billing SDK: the errors of the channeling payment.
package com.nhn.android.appstore.iap.error;

public enum NIAPSDKErrorType {
	CHANNELING_NOT_INITIALIZE("ERS101", "channeling sdk is not initialized"),
	CHANNELING_AUTH("ERS102", "channeling authentication failed");

	private final String code;
	private final String message;

	NIAPSDKErrorType(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
