/*
 * Opens the reader from the contents screen and finishes the contents activity only when the
 * showcontent setting, which defaults to true, is false.
 */
package com.veldalio.book;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final Content content;

	ContentClickListener(Content content) {
		this.content = content;
	}

	@Override
	public void onClick(View view) {
		this.content.openText();
		if (!this.content.contentSettings.get("showcontent", true)) {
			this.content.finish();
		}

	}
}
