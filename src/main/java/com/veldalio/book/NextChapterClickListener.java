package com.veldalio.book;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener {
	final Text text;

	NextChapterClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// The field is updated first, so openChapter reads the new value.
		this.text.fileNum++;
		this.text.openChapter(this.text.fileNum, true, false);
	}
}
