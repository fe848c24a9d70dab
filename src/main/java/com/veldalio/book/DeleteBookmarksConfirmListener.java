/*
 * On confirmation, deletes every BookMark row and requeries the bookmark cursor so the list
 * empties. It then shows a toast and closes the reader's popups.
 */
package com.veldalio.book;

import android.content.DialogInterface;

import com.veldalio.prefs.AppLog;

class DeleteBookmarksConfirmListener implements DialogInterface.OnClickListener {
	final DeleteBookmarksClickListener parent;

	DeleteBookmarksConfirmListener(DeleteBookmarksClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		this.parent.text.database.execSQL("DELETE FROM BookMark");
		this.parent.text.bookmarkCursor.requery();
		AppLog.showToast(this.parent.text, "删除全部书签成功");
		this.parent.text.dismissPopups();
	}
}
