package com.veldalio.book;

import android.widget.AbsListView;

import com.veldalio.core.AppUtils;

class ReaderScrollListener implements AbsListView.OnScrollListener {
	final Text text;

	ReaderScrollListener(Text text) {
		this.text = text;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// In page mode the list is still laid out, unseen; there the page view reports progress.
		if (!absListView.isShown()) {
			return;
		}
		this.text.listPosition = firstVisibleItem;
		// Top row at 0: 100% when every row fits, else 0%; an empty list leaves scrollPercent
		// unchanged.
		if (firstVisibleItem == 0) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (totalItemCount != 0) {
					this.text.scrollPercent = 100.0F;
				}
			} else {
				this.text.scrollPercent = 0.0F;
			}
		} else {
			// e.g. first 30, total 110, visible 10: 30*100/100 = 30%.
			this.text.scrollPercent = (float) firstVisibleItem * 100.0F / (float) (totalItemCount - visibleItemCount);
		}

		if (this.text.scrollPercent == 100.0F) {
			// reachedEnd makes the end-of-book flag write only once per arrival at 100%.
			if (!this.text.reachedEnd) {
				if (this.text.fileNum == this.text.chapters.size()) {
					this.text.readSettings.put("hasreadallbook", true);
				}

				this.text.reachedEnd = true;
			}
		} else {
			this.text.reachedEnd = false;
		}

		this.text.progressText.setText(AppUtils.formatPercent(this.text.progressPercent + this.text.progressFraction * this.text.scrollPercent));
		this.text.textTouchLayout.setProgress(this.text.scrollPercent);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		this.text.textTouchLayout.setScrollState(scrollState);
	}
}
