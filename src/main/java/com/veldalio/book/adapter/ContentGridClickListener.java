/*
 * Opens the reader activity for the tapped chapter, passing position plus one as the "filenum"
 * extra. When showContent is false, the contents activity finishes right after starting it. Either
 * way the chapter number is logged.
 */
package com.veldalio.book.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalio.book.Text;
import com.veldalio.prefs.AppLog;

class ContentGridClickListener implements OnClickListener {

	final ContentAdapterGrid adapter;

	private final int position;

	ContentGridClickListener(ContentAdapterGrid adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int filenum = position + 1;
		Intent intent = new Intent(adapter.activity, Text.class);
		intent.putExtra("filenum", filenum);
		adapter.activity.startActivity(intent);
		if (!adapter.showContent) {
			adapter.activity.finish();
		}
		AppLog.logDebug(this.getClass(), "show text " + filenum);
	}
}
