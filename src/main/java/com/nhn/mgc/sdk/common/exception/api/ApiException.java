package com.nhn.mgc.sdk.common.exception.api;

import com.nhn.mgc.sdk.common.exception.ChannelingException;

public class ApiException extends ChannelingException {
	private static final long serialVersionUID = 1L;

	public ApiException(ApiErrorType errorType) {
		this(errorType, null, null);
	}

	public ApiException(ApiErrorType errorType, String message) {
		this(errorType, message, null);
	}

	public ApiException(ApiErrorType errorType, String message, Throwable cause) {
		super(errorType.getCode(), errorType.getDesc(), message, cause);
	}
}
