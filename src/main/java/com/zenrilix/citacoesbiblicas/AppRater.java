/*
 * Counts launches and the time since the first launch in the "apprater" preferences, and shows a
 * dialog offering to rate the app in the store once the count reaches seven and three days have
 * passed. app_launched runs on each start. showRateDialog gets the same editor, so its buttons
 * record the choice in the same preferences. Rating or declining sets dontshowagain, which stops
 * all later counting. "Mais tarde" only closes the dialog, so it comes back on the next launch
 * that meets both limits.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been used for some days and launches.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// 0 is the default for a missing key, so the first launch stores the current time and
		// every later launch reuses it.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n launches and n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Three days in milliseconds is 3*24*60*60*1000 = 259,200,000, which still fits in an
			// int before it is added to the long.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// Commits the counter and the first-launch time while the dialog may still be open; its
		// buttons commit again through this same editor when pressed.
		editor.commit();
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Se voce gosta de " + Global.app_name + ", por favor avalie o aplicativo. Obrigado pelo seu apoio!")
		.setTitle("Avaliar " + Global.app_name)
		.setPositiveButton("Avaliar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.zenrilix.citacoesbiblicas")));
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.dismiss();
			}
		})
		.setNeutralButton("Mais tarde", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		})
		.setNegativeButton("Não, obrigado", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
}
