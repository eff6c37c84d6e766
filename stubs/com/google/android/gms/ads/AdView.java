/*
 * Stand-in for Google Mobile Ads' AdView: the ad service is not rebuilt. It is a plain view that
 * keeps and logs the request it is given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdRequest mRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A view with no id makes getResourceEntryName throw Resources.NotFoundException here; the
	 * real loadAd needs no id.
	 */
	public void loadAd(AdRequest request) {
		mRequest = request;
		Log.d("AdView", "loadAd: " + getResources().getResourceEntryName(getId()));
	}
}
