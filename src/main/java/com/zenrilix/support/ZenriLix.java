/*
 * printff always shows the text as a short toast, and also writes it to the debug log under the
 * ZenriLix tag when debug was set at construction.
 */
package com.zenrilix.support;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows messages to the user, and logs them when debug is on.
 */
public class ZenriLix {
	private static final String mTAG = "ZenriLix";
	private Context mContext;
	private boolean mDebug;

	public ZenriLix(Context context, boolean debug) {
		mContext = context;
		mDebug = debug;
	}

	public void printff(String text) {
		if (mDebug)
			Log.d(mTAG, text);
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
