/*
 * When the dialog closes, asks AdManager to check the unlock for the current chapter number,
 * passed as a string. Any exception is printed, not rethrown.
 */
package com.veldalio.book;

import android.content.DialogInterface;

class SavedPositionDismissListener implements DialogInterface.OnDismissListener {
	final Text text;

	SavedPositionDismissListener(Text text) {
		this.text = text;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		try {
			com.ads.scheduler.AdManager.checkChapterUnlock(this.text, String
					.valueOf(this.text.fileNum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
