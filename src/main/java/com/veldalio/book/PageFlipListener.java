package com.veldalio.book;

import com.veldalio.view.ScrollEdgeListener;

class PageFlipListener implements ScrollEdgeListener {
	final Text text;

	PageFlipListener(Text text) {
		this.text = text;
	}

	@Override
	public void onTopEdge() {
		// Edges change chapter only with bottomType 1; backward loads pass true last.
		if(this.text.bottomType == 1 ){
			this.text.fileNum--;
			this.text.openChapter(this.text.fileNum, true, true);
		}
	}

	@Override
	public void onBottomEdge() {
		if(this.text.bottomType == 1 ){
			this.text.fileNum++;
			this.text.openChapter(this.text.fileNum, true, false);
		}
	}
}
