package com.veldalio.book;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener {
	final Text text;

	NextChapterClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// The field is updated first, so loadChapter reads the new value.
		this.text.chapterNum++;
		this.text.loadChapter(this.text.chapterNum, true, false);
	}
}
