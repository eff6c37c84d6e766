/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook;

public class FacebookRequestError {
	private final FacebookException exception;

	FacebookRequestError(FacebookException exception) {
		this.exception = exception;
	}

	public FacebookException getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + exception.getMessage();
	}
}
