/*
 * Stand-in for the Facebook Android SDK 3.x: sign-in services are not rebuilt. Written from the
 * app's own calls; see README.md.
 */
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collection;

public final class Utility {
	private static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

	public static <T> boolean isNullOrEmpty(Collection<T> c) {
		return c == null || c.isEmpty();
	}

	public static <T> boolean isSubset(Collection<T> subset, Collection<T> superset) {
		if (isNullOrEmpty(subset)) {
			return true;
		}
		return superset != null && superset.containsAll(subset);
	}

	/**
	 * The application id from the manifest's meta-data, or null.
	 */
	public static String getMetadataApplicationId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(APPLICATION_ID_PROPERTY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
