/*
 * When a reader dialog is dismissed, asks AdManager to refresh its ad state for the reader
 * activity.
 */
package com.veldalio.book;

import android.content.DialogInterface;

class ReaderDialogDismissListener implements DialogInterface.OnDismissListener {
	final Text text;

	ReaderDialogDismissListener(Text text) {
		this.text = text;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		com.ads.scheduler.AdManager.refreshAdState(this.text);
	}
}
