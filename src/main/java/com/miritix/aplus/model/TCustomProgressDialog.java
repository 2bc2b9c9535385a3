/*
 * Shows one progress dialog at a time. launchDialog posts to the UI thread, closes any dialog
 * still held, then shows and keeps the new one until stopDialog dismisses and forgets it.
 */
package com.miritix.aplus.model;

import android.app.Activity;
import android.app.ProgressDialog;

public class TCustomProgressDialog {

	/**
	 * 
	 * Mostra uma janela de processamento ate stopDialog ser chamado
	 */

	ProgressDialog progress = null;

	public void launchDialog(final Activity act, final String titulo, final String mensagem) {
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stopDialog();
				progress = ProgressDialog.show(act, titulo, mensagem);
			}
		});
	}

	public void stopDialog() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

}
