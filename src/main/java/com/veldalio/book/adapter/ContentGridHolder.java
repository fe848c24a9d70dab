/*
 * Caches one grid item's views. numberView is filled only for style 4, and numberText only for
 * style 6.
 */
package com.veldalio.book.adapter;

import android.widget.TextView;

import com.veldalio.view.BigSizeTextView;

class ContentGridHolder {

	final ContentAdapterGrid adapter;

	TextView chapterView;
	BigSizeTextView numberView;
	TextView numberText;

	ContentGridHolder(ContentAdapterGrid adapter) {
		this.adapter = adapter;
	}
}
