/*
 * Starts the update download when its dialog button is clicked, whatever the value of which.
 */
package com.veldalio.book.model;

import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	final UpdateHandler handler;

	UpdateDialogListener(UpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.checker.startDownload();
	}
}
