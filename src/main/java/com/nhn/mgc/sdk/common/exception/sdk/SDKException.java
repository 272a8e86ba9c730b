package com.nhn.mgc.sdk.common.exception.sdk;

import com.nhn.mgc.sdk.common.exception.ChannelingException;

public class SDKException extends ChannelingException {
	private static final long serialVersionUID = 1L;

	public SDKException(SDKErrorType errorType) {
		this(errorType, null, null);
	}

	public SDKException(SDKErrorType errorType, String message) {
		this(errorType, message, null);
	}

	public SDKException(SDKErrorType errorType, String message, Throwable cause) {
		super(errorType.getCode(), errorType.getDesc(), message, cause);
	}
}
