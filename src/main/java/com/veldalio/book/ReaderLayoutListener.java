/*
 * Wraps the reader's text once the list view has been measured. On a layout pass with
 * needsRelayout set, it builds the PageAdapter the first time and rewraps into the existing
 * adapter after that. The flag is cleared at once, so later layout passes do nothing until a
 * caller sets it again.
 */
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
		if (this.text.needsRelayout) {
			this.text.needsRelayout = false;
			if (this.text.pageAdapter == null) {
				this.text.pageAdapter = new PageAdapter(this.text, this.text.textListView,
						AppUtils.wrapText(
								this.text.currentText,
								this.text.fontSize,
								this.text.textListView.getMeasuredWidth()
										- this.text.textListView.getPaddingLeft()
										- this.text.textListView.getPaddingRight(),
								this.text.textListView.getMeasuredHeight()),
						this.text.fontSize, this.text.textColor);
				this.text.textListView.setAdapter(this.text.pageAdapter);
				int lastRead;
				// Restores the saved offset only when the stored lastread chapter is this one.
				// scrollStartPercent becomes that row's share of all rows; for example, row 5 of
				// 20 gives 25.
				if (this.text.readSettings.get("lastread", 0) == this.text.fileNum) {
					lastRead = this.text.readSettings.get("lastreadoffset", 0);
					this.text.listPosition = this.text.pageAdapter.getPageForOffset(lastRead);
					this.text.textListView.setSelection(this.text.listPosition);
					this.text.scrollStartPercent = (float) this.text.listPosition
							/ this.text.textListView.getCount() * 100.0F;
				}
			} else {
				this.text.pageAdapter.setPages(AppUtils.wrapText(this.text.currentText, this.text.fontSize,
						this.text.textListView.getMeasuredWidth() - this.text.textListView.getPaddingLeft() - this.text.textListView.getPaddingRight(),
						this.text.textListView.getMeasuredHeight()));
				// Rewraps the text and keeps savedOffset's text in view.
				this.text.listPosition = this.text.pageAdapter.getPageForOffset(this.text.savedOffset);
				this.text.textListView.setSelection(this.text.listPosition);
			}
		}
	}
}
