package com.veldalio.book;

import android.view.View;

class PrevChapterClickListener implements View.OnClickListener {
	final Text text;

	PrevChapterClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// The field is updated first, so openChapter reads the new value.
		this.text.fileNum--;
		this.text.openChapter(this.text.fileNum, true, false);
	}
}
