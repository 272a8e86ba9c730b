package com.nhn.mgc.sdk.common.exception;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 게임센터 SDK 예외의 상위 클래스. 오류 타입의 코드(숫자 문자열)를 가지고, 리스너에 전달할 ErrorResult 로
 * 바뀐다. 메시지가 주어지지 않으면 오류 타입의 설명이 메시지가 된다.
 */
public abstract class ChannelingException extends Exception {
	private static final long serialVersionUID = 1L;

	private final String code;

	protected ChannelingException(String code, String desc, String message, Throwable cause) {
		super(message == null ? desc : message, cause);
		this.code = code;
	}

	public ErrorResult toErrorResult() {
		return ErrorResult.newInstance(code, getMessage());
	}
}
