package com.veldalio.book;

import android.view.ViewTreeObserver;

import com.veldalio.book.adapter.PageAdapter;
import com.veldalio.core.AppUtils;

class ReaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Text text;

	ReaderLayoutListener(Text text) {
		this.text = text;
	}

	@Override
	public void onGlobalLayout() {
		if (this.text.needsLayout) {
			// Cleared first so layout passes triggered below skip this block.
			this.text.needsLayout = !this.text.needsLayout;
			if (this.text.pageAdapter == null) {
				// The wrap width is the list's measured width minus its horizontal padding.
				this.text.pageAdapter = new PageAdapter(this.text, this.text.listView,
						AppUtils.wrapText(
								this.text.chapterText,
								this.text.fontSize,
								this.text.listView.getMeasuredWidth()
										- this.text.listView.getPaddingLeft()
										- this.text.listView.getPaddingRight(),
								this.text.listView.getMeasuredHeight()),
						this.text.fontSize, this.text.textStyle);
				this.text.listView.setAdapter(this.text.pageAdapter);
				int lastRead;
				// The saved offset is restored only when the last-read chapter is this one.
				if (this.text.prefs.get("lastread", 0) == this.text.chapterNum) {
					lastRead = this.text.prefs.get("lastreadoffset", 0);
					this.text.listPosition = this.text.pageAdapter.getPositionForOffset(lastRead);
					this.text.listView.setSelection(this.text.listPosition);
					// e.g. row 25 of 100 gives a start of 25%.
					this.text.startPercent = (float) this.text.listPosition
							/ this.text.listView.getCount() * 100.0F;
				}
			} else {
				this.text.pageAdapter.setLines(AppUtils.wrapText(this.text.chapterText, this.text.fontSize,
						this.text.listView.getMeasuredWidth() - this.text.listView.getPaddingLeft() - this.text.listView.getPaddingRight(),
						this.text.listView.getMeasuredHeight()));
				// Rewraps the text and keeps charOffset's text in view.
				this.text.listPosition = this.text.pageAdapter.getPositionForOffset(this.text.charOffset);
				this.text.listView.setSelection(this.text.listPosition);
			}
		}
	}
}
