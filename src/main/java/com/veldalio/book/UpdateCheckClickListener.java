/*
 * Starts an update check, tied to the reader activity, each time the view it is set on is clicked.
 */
package com.veldalio.book;

import android.view.View;

import com.veldalio.book.model.UpdateChecker;

class UpdateCheckClickListener implements View.OnClickListener {
	final Text text;

	UpdateCheckClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		(new UpdateChecker(this.text, true, false)).checkForUpdate();
	}
}
