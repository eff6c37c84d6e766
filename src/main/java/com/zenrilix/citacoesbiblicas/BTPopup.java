/*
 * Shows a tips dialog for the quote screen each time app_launched runs, until OK is pressed. OK
 * stores dontshowagain in the "BTPopup" preferences, apart from the rating prompt's "apprater"
 * file, so the two flags never collide.
 */
package com.zenrilix.citacoesbiblicas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Shows the quote screen's tips until OK is pressed once.
 */
public class BTPopup {

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("BTPopup", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
		showTipsDialog(mContext, prefs.edit());
	}

	public static void showTipsDialog(Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String newLine = "\n";
		String popup = "Próxima: mostra uma nova citação." + newLine
						+ "Anterior: volta às citações já vistas." + newLine
						+ "Favorita: guarda a citação nas favoritas." + newLine
						+ "Bíblia: procura o verso na Bíblia." + newLine
						+ "Toque longo na citação: copia o texto." + newLine;
		// OK is the only button, and back presses and outside taps do not close the dialog, so a
		// user can only leave it by writing the flag.
		builder.setMessage(popup)
		.setCancelable(false)
		.setTitle("Dicas")
		.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				dialog.cancel();
			}
		});

		builder.create().show();
	}
}
