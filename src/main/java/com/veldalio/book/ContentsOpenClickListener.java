package com.veldalio.book;

import android.view.View;

import com.veldalio.book.model.UpdateChecker;

class ContentsOpenClickListener implements View.OnClickListener {
	final Text text;

	ContentsOpenClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		(new UpdateChecker(this.text, true, false)).checkForUpdate();
	}
}
