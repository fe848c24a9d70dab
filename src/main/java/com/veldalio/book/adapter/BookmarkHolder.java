/*
 * Holds the four text views of one bookmark item together with its owning adapter.
 */
package com.veldalio.book.adapter;

import android.widget.TextView;

class BookmarkHolder {

	final BookmarkAdapter adapter;

	TextView chapterView;
	TextView infoView;
	TextView dateView;
	TextView deleteView;

	BookmarkHolder(BookmarkAdapter adapter) {
		this.adapter = adapter;
	}
}
