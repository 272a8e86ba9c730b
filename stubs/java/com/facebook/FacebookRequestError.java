// Stand-in for the Facebook SDK 3.x error of a Graph request (see Request).
package com.facebook;

public class FacebookRequestError {
	private final String mMessage;

	FacebookRequestError(String message) {
		mMessage = message;
	}

	public String getErrorMessage() {
		return mMessage;
	}

	public String toString() {
		return "FacebookRequestError: " + mMessage;
	}
}
