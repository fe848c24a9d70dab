/*
 * Caches a classical item's title view and its continue-reading marker.
 */
package com.veldalio.book.adapter;

import android.widget.TextView;

class ContentPlainHolder {

	final ContentAdapterPlain adapter;

	TextView chapterView;
	TextView continueView;

	ContentPlainHolder(ContentAdapterPlain adapter) {
		this.adapter = adapter;
	}

}
