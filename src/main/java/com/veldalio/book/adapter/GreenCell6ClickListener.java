/*
 * Handles taps on the last cell of a six-cell contents row. A non-empty title opens chapter row *
 * 6 + 6, so row 2 opens chapter 18. Padded empty cells do nothing.
 */
package com.veldalio.book.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalio.book.Text;
import com.veldalio.prefs.AppLog;

import java.util.ArrayList;

class GreenCell6ClickListener implements OnClickListener {

	final ContentAdapterGreen adapter;

	private final int row;

	GreenCell6ClickListener(ContentAdapterGreen adapter, int row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		// Empty strings come only from the adapter's padding of the last row, so they mark cells
		// with no chapter.
		if (!"".equals(((ArrayList) adapter.rows.get(row)).get(5))) {
			int filenum = row * 6 + 6;
			Intent intent = new Intent(adapter.activity, Text.class);
			intent.putExtra("filenum", filenum);
			adapter.activity.startActivity(intent);
			if (!adapter.showContent) {
				adapter.activity.finish();
			}
			AppLog.logDebug(this.getClass(), "show text " + filenum);
		}
	}
}
