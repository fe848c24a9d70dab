/*
 * Opens the reader activity with the already 1-based chapter number as the "filenum" extra. When
 * showContent is false it finishes the contents activity, then logs the chapter number.
 */
package com.veldalio.book.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalio.book.Text;
import com.veldalio.prefs.AppLog;

class ContentPlainClickListener implements OnClickListener {

	final ContentAdapterPlain adapter;

	private final int filenum;

	ContentPlainClickListener(ContentAdapterPlain adapter, int filenum) {
		this.adapter = adapter;
		this.filenum = filenum;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, Text.class);
		intent.putExtra("filenum", filenum);
		adapter.activity.startActivity(intent);
		if (!adapter.showContent) {
			adapter.activity.finish();
		}
		AppLog.logDebug(this.getClass(), "show text " + filenum);
	}
}
