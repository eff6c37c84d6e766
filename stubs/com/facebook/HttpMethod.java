/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook;

public enum HttpMethod {
	GET,
	/**
	 * The SDK also has DELETE, which this stub lacks.
	 */
	POST
}
