/*
 * Feeds the chapter text to the page view when it asks for content. Once the content is loaded and
 * the saved lastread chapter is this one, it jumps to the saved offset and records the start
 * percent; for example, offset 500 of 2000 characters gives 25.
 */
package com.veldalio.book;

import android.view.View;

import com.veldalio.view.PageContentListener;

class ReaderProgressListener implements PageContentListener {
	final Text text;

	ReaderProgressListener(Text text) {
		this.text = text;
	}

	@Override
	public void onLoadContent(View view) {
		this.text.pageView.setText(this.text.currentText, this.text.fontSize, false);
	}

	@Override
	public void onContentLoaded(View view) {
		if (this.text.readSettings.get("lastread", 0) == this.text.fileNum) {
			int lastRead = this.text.readSettings.get("lastreadoffset", 0);
			this.text.pageView.setCharOffset(lastRead);
			this.text.scrollStartPercent = (float) lastRead / (float) this.text.currentText.length() * 100.0F;
		}
	}
}
