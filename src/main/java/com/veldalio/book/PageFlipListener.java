package com.veldalio.book;

import com.veldalio.view.ScrollEdgeListener;

class PageFlipListener implements ScrollEdgeListener {
	final Text text;

	PageFlipListener(Text text) {
		this.text = text;
	}

	@Override
	public void onTopEdge() {
		// Edges change chapter only in flip mode 1; backward loads pass true last.
		if(this.text.chapterFlipMode == 1 ){
			this.text.chapterNum--;
			this.text.loadChapter(this.text.chapterNum, true, true);
		}
	}

	@Override
	public void onBottomEdge() {
		if(this.text.chapterFlipMode == 1 ){
			this.text.chapterNum++;
			this.text.loadChapter(this.text.chapterNum, true, false);
		}
	}
}
