package com.nhn.mgc.sdk.common.exception.sdk;

/**
 * SDK errors (91xx). Codes are numeric strings: callers parse them as numbers.
 */
public enum SDKErrorType {
	INVALID_CHANNELING_KEY("9101", "채널링 키가 올바르지 않습니다."),
	INVALID_SIGNATURE("9102", "채널링 키의 서명이 올바르지 않습니다."),
	NOT_INITIALIZED("9103", "SDK가 초기화되지 않았습니다."),
	SDK_PROCESSING_ERROR("9104", "SDK 처리 중 오류가 발생하였습니다."),
	INVALID_PARAMETERS("9105", "요청 파라미터가 올바르지 않습니다.");

	private final String code;
	private final String desc;

	SDKErrorType(String code, String desc) {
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
