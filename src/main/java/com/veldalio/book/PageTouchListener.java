package com.veldalio.book;

import android.graphics.PointF;
import android.view.View;

import com.veldalio.view.TapListener;

class PageTouchListener implements TapListener {
	final Text text;

	PageTouchListener(Text text) {
		this.text = text;
	}

	@Override
	public boolean onPreTap(View view, PointF pointF) {
		return false;
	}

	@Override
	public void onTopTap(View view, PointF pointF) {
		// At the first row in flip mode 1, goes back one chapter.
		if(this.text.listPosition == 0 && this.text.chapterFlipMode == 1){
			this.text.chapterNum--;
			this.text.loadChapter(this.text.chapterNum, true, true);
		}else {
			// Moves back one screen less one row, e.g. 20 with 20..29 visible gives 12; floored at
			// 0.
			this.text.listPosition = this.text.listPosition - (this.text.listView.getLastVisiblePosition() - this.text.listView.getFirstVisiblePosition()) + 1;
			if(this.text.listPosition < 0) {
				this.text.listPosition = 0;
			}
			this.text.listView.setSelection(this.text.listPosition);
		}
	}

	@Override
	public void onBottomTap(View view, PointF pointF) {
		if(this.text.listView.getCount() == this.text.listView.getLastVisiblePosition() + 1 && this.text.chapterFlipMode == 1) {
			this.text.chapterNum++;
			this.text.loadChapter(this.text.chapterNum, true, false);
		}else {
			// The next screen starts one row before the last visible, e.g. last 29 gives 28.
			this.text.listPosition = this.text.listView.getLastVisiblePosition() - 1;
			this.text.listView.setSelection(this.text.listPosition);
		}
	}
}
