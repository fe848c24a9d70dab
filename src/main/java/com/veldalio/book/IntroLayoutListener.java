package com.veldalio.book;

import android.view.View;

import com.veldalio.view.TextLayoutListener;

class IntroLayoutListener implements TextLayoutListener {
	final BookInformation information;

	private final String intro;

	IntroLayoutListener(BookInformation information, String intro) {
		this.information = information;
		this.intro = intro;
	}

	/**
	 * Shows the intro once text layout is ready; draw events are ignored.
	 */
	@Override
	public void onLayoutReady(View view) {
		this.information.introText.showContent(this.intro);
	}

	@Override
	public void onDrawn(View view) {
	}
}
