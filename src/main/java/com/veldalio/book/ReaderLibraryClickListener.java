/*
 * Shows AdManager's coin dialog for the reader activity when clicked.
 */
package com.veldalio.book;

import android.view.View;

class ReaderLibraryClickListener implements View.OnClickListener {
	final Text text;

	ReaderLibraryClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		com.ads.scheduler.AdManager.showCoinDialog(this.text);
	}
}
