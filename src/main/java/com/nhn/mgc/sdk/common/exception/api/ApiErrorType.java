package com.nhn.mgc.sdk.common.exception.api;

/**
 * API errors: a result that cannot be processed (93xx), or a reply that is not understood (9999,
 * the code the activity also uses for unknown errors). Codes are numeric strings: callers parse
 * them as numbers.
 */
public enum ApiErrorType {
	PROCESSING("9301", "API 결과 처리 중 오류가 발생하였습니다."),
	UNKNOWN("9999", "알 수 없는 API 오류가 발생하였습니다.");

	private final String code;
	private final String desc;

	ApiErrorType(String code, String desc) {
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
