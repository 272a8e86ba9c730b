package com.nhn.mgc.sdk.common.exception.auth;

/**
 * Authentication errors (92xx; 9204 is the login view that failed to start). Codes are numeric
 * strings: callers parse them as numbers.
 */
public enum AuthErrorType {
	EMPTY_ACCESS_TOKEN("9201", "접근 토큰이 없습니다."),
	SIGNING_FAIL("9202", "OAuth 서명 또는 인증에 실패하였습니다."),
	LOGIN_FAIL("9203", "로그인에 실패하였습니다.");

	private final String code;
	private final String desc;

	AuthErrorType(String code, String desc) {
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
