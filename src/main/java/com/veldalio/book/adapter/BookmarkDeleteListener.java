/*
 * Handles a bookmark's delete tap by showing a confirmation dialog. The row is deleted only in
 * BookmarkDeleteConfirmListener, which receives this listener and the row id.
 */
package com.veldalio.book.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.veldalio.core.ConfirmDialogBuilder;

class BookmarkDeleteListener implements OnClickListener {

	final BookmarkAdapter adapter;

	private final int id;

	BookmarkDeleteListener(BookmarkAdapter adapter, int id) {
		this.adapter = adapter;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialogBuilder(adapter.context).showMessage("是否删除该书签？",
				new BookmarkDeleteConfirmListener(this, id));
	}
}
