/*
 * Jumps the reader to a tapped bookmark. It reads the chapter number and character offset from the
 * bookmark row's cursor, and reopens the chapter only when it differs from the current one. It
 * then moves the list or page view to that offset and closes the popups.
 */
package com.veldalio.book;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class BookmarkItemClickListener implements OnItemClickListener {

	final Text text;

	BookmarkItemClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		Cursor cursor = (Cursor) adapter.getAdapter()
				.getItem(position);
		int chapterNum = cursor.getInt(cursor.getColumnIndex("chapterNum"));
		int charOff = cursor.getInt(cursor.getColumnIndex("charOff"));

		if (text.fileNum != chapterNum) {
			text.fileNum = chapterNum;
			text.openChapter(text.fileNum, true, false);
		}

		// 1：列表模式，2：翻页模式
		if (text.pageMode == 1) {
			// getPageForOffset returns page 0 when the offset lies past the end of the chapter
			// text.
			text.textListView.setSelection(text.pageAdapter.getPageForOffset(charOff));
		} else if (text.pageMode == 2) {
			text.pageView.setCharOffset(charOff);
		}

		// Runs for any pageMode, even one that moves nothing.
		text.dismissPopups();
	}
}
