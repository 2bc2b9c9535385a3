/*
 * Shows one AlertDialog at a time for an activity, replacing the dialog kept in alert.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TErrorDialog {

	/**
	 * 
	 * Mostra um dialog com uma mensagem
	 */

	AlertDialog alert = null;

	public void showErrorDialog(Activity act, String title, String msg,
			DialogInterface.OnClickListener onClickListener) {
		// Closes the previous dialog first so repeated errors do not stack up.
		if (alert != null) {
			alert.dismiss();
			alert.cancel();
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(act);

		builder.setTitle(title);
		builder.setMessage(msg);
		if (onClickListener != null)
			builder.setPositiveButton("Ok", onClickListener);
		// create and show run on the UI thread, so callers may invoke this from a background
		// thread.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alert = builder.create();
				alert.show();
			}
		});
	}

}
