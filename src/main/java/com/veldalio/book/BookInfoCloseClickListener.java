/*
 * Closing the book information screen first opens the contents through openContent and then
 * finishes this activity.
 */
package com.veldalio.book;

import android.view.View;

class BookInfoCloseClickListener implements View.OnClickListener {
	final BookInformation information;

	BookInfoCloseClickListener(BookInformation information) {
		this.information = information;
	}

	@Override
	public void onClick(View view) {
		this.information.openContent();
		this.information.finish();
	}
}
