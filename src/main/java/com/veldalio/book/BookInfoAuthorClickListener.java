package com.veldalio.book;

import android.view.View;

import com.veldalio.view.TextLayoutListener;

class BookInfoAuthorClickListener implements TextLayoutListener {
	final BookInformation information;

	private final String url;

	BookInfoAuthorClickListener(BookInformation information, String url) {
		this.information = information;
		this.url = url;
	}

	/**
	 * Shows this link's content once text layout is ready; draw events are ignored.
	 */
	@Override
	public void onLayoutReady(View view) {
		this.information.introText.showContent(this.url);
	}

	@Override
	public void onDrawn(View view) {
	}
}
