/*
 * Holds a page item's ListTextView so recycled list views can reuse it.
 */
package com.veldalio.book.adapter;

import com.veldalio.view.ListTextView;

class PageHolder {

	final PageAdapter adapter;

	ListTextView textView;

	PageHolder(PageAdapter adapter) {
		this.adapter = adapter;
	}

}
