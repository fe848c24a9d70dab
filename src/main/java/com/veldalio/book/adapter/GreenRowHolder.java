package com.veldalio.book.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The six cells of one green contents row: each cell's layout and its chapter title.
 */
class GreenRowHolder {

	final ContentAdapterGreen adapter;

	LinearLayout layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix;
	TextView textOne, textTwo, textThree, textFour, textFive, textSix;

	GreenRowHolder(ContentAdapterGreen adapter) {
		this.adapter = adapter;
	}
}
