package com.veldalio.book;

import android.view.View;

class ReaderActionClickListener implements View.OnClickListener {
	final Text text;

	ReaderActionClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Opens the contents and closes this reader.
		this.text.openContent();
	}
}
