/*
 * Runs when the delete confirmation is accepted. It deletes the BookMark row with the captured
 * _id, shows a toast, then requeries the adapter's cursor so the list drops the deleted row.
 */
package com.veldalio.book.adapter;

import android.content.DialogInterface;

import com.veldalio.book.database.BookDatabase;
import com.veldalio.prefs.AppLog;

class BookmarkDeleteConfirmListener implements DialogInterface.OnClickListener {

	final BookmarkDeleteListener listener;

	private final int id;

	BookmarkDeleteConfirmListener(BookmarkDeleteListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id goes in as a string bind argument for the "_id = ?" clause.
		BookDatabase.getInstance(listener.adapter.context).getWritableDatabase().delete(
				"BookMark", "_id = ?", new String[] { id + "" });
		AppLog.showToast(listener.adapter.context, "删除书签成功");
		listener.adapter.cursor.requery();
	}
}
