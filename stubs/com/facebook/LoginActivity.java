/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The stand-in sign-in screen: it signs the person in at once and returns RESULT_OK with the user.
 */
public class LoginActivity extends Activity {
	static final String EXTRA_USER_ID = "com.facebook.LoginActivity.userId";
	static final String EXTRA_USER_NAME = "com.facebook.LoginActivity.userName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra(EXTRA_USER_ID, Long.toString(System.currentTimeMillis()));
		data.putExtra(EXTRA_USER_NAME, "Usuário");
		setResult(RESULT_OK, data);
		finish();
	}
}
