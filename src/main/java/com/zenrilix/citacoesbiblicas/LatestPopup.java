/*
 * Shows a one-time "what's new" dialog for each app version. app_launched counts launches and
 * records the first launch time in a preferences file whose name includes Global.version, so a new
 * version string starts a fresh file and the dialog appears again. Once OK is pressed,
 * dontshowagain is stored and later calls return at once.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class LatestPopup {
	/**
	 * With both thresholds at 0, the dialog shows on the first launch: the count is already 1, and
	 * the first-launch time is never later than now.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;
	private final static int LAUNCHES_UNTIL_PROMPT = 0;
	
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("LatestPopup" + Global.version, Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();
    
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n launches and n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// One day is 24*60*60*1000 = 86,400,000 ms.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
			}
		}

		// show() does not block, so the launch count and first date are saved here. The OK button
		// later commits dontshowagain through the same editor.
		editor.commit();
	}
  
	public static void showRateDialog(Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	   	String newLine = "\n";
	   	String popup = "Uma nova aparencia e com mais recursos." + newLine
	   					+ newLine + "Voce pode pesquisar citações." + newLine
	   					+ newLine + "Com apenas um clique voce envia para sua pagina no Facebook!" + newLine
	   					+ newLine + "Agora voce pode adicionar suas citações preferidas." + newLine
	   					+ newLine + "A citação adicionada será incluida na proxima versão." + newLine;    
	   	// Not cancelable, so the back key cannot close it. Only OK dismisses it, and OK is what
	   	// records the flag.
	   	builder.setMessage(popup)
	    .setCancelable(false)
	    .setTitle(Global.app_name + " " + Global.version)
	    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		// With a null editor, the dialog still shows but nothing is stored, so it will
	    		// appear again.
	    		if (editor != null) {
	    			editor.putBoolean("dontshowagain", true);
	    			editor.commit();
	    		}
	    		dialog.cancel();
	    	}
	    });
	    
	    AlertDialog alert = builder.create();
	    alert.show();
	  
	}
}
