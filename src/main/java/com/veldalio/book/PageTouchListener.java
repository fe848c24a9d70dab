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
		// At the first row with bottomType 1, goes back one chapter.
		if(this.text.listPosition == 0 && this.text.bottomType == 1){
			this.text.fileNum--;
			this.text.openChapter(this.text.fileNum, true, true);
		}else {
			// Each row is a page as tall as the list: moves back one row, floored at 0.
			this.text.listPosition = this.text.listPosition - 1;
			if(this.text.listPosition < 0) {
				this.text.listPosition = 0;
			}
			this.text.textListView.setSelection(this.text.listPosition);
		}
	}

	@Override
	public void onBottomTap(View view, PointF pointF) {
		if(this.text.textListView.getCount() == this.text.textListView.getLastVisiblePosition() + 1 && this.text.bottomType == 1) {
			this.text.fileNum++;
			this.text.openChapter(this.text.fileNum, true, false);
		}else {
			// The page after the top one comes to the top, up to the last page.
			this.text.listPosition = Math.min(this.text.textListView.getFirstVisiblePosition() + 1,
					this.text.textListView.getCount() - 1);
			this.text.textListView.setSelection(this.text.listPosition);
		}
	}
}
