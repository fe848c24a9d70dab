package com.veldalio.book;

import android.view.View;

class ReaderFooterClickListener implements View.OnClickListener {
	final Text text;

	ReaderFooterClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Same as ReaderActionClickListener: opens the contents and closes this reader.
		this.text.openContent();
	}
}
