package com.nhn.mgc.sdk.common.exception.auth;

import com.nhn.mgc.sdk.common.exception.ChannelingException;

public class AuthException extends ChannelingException {
	private static final long serialVersionUID = 1L;

	public AuthException(AuthErrorType errorType) {
		this(errorType, null, null);
	}

	public AuthException(AuthErrorType errorType, String message) {
		this(errorType, message, null);
	}

	public AuthException(AuthErrorType errorType, String message, Throwable cause) {
		super(errorType.getCode(), errorType.getDesc(), message, cause);
	}
}
