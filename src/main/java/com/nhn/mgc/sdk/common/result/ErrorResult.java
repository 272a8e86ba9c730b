package com.nhn.mgc.sdk.common.result;

/**
 * 리스너의 onError 로 전달되는 오류 결과: 코드(숫자 문자열)와 메시지.
 */
public class ErrorResult {
	private final String code;
	private final String message;

	private ErrorResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public static ErrorResult newInstance(String code, String message) {
		return new ErrorResult(code, message);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
