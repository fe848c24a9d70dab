/*
 * Asks for confirmation first; the deletion itself runs in DeleteBookmarksConfirmListener when the
 * dialog button is clicked.
 */
package com.veldalio.book;

import android.view.View;

import com.veldalio.core.ConfirmDialogBuilder;

class DeleteBookmarksClickListener implements View.OnClickListener {
	final Text text;

	DeleteBookmarksClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		(new ConfirmDialogBuilder(this.text)).showMessage("是否删除全部书签？", new DeleteBookmarksConfirmListener(this));
	}
}
