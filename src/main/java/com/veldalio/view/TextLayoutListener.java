package com.veldalio.view;

import android.view.View;

/**
 * Reported by IntroTextView: once when its text layout is first ready, then after every draw.
 */
public interface TextLayoutListener {

	void onLayoutReady(View view);

	void onDrawn(View view);
}
