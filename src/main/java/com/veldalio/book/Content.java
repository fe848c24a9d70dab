package com.veldalio.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ads.scheduler.AdManager;
import com.veldalio.book.adapter.ContentAdapterGreen;
import com.veldalio.book.adapter.ContentAdapterGrid;
import com.veldalio.book.adapter.ContentAdapterPlain;
import com.veldalio.book.data.ContentReader;
import com.veldalio.prefs.AppLog;
import com.veldalio.prefs.PrefsStore;
import com.zaocan.yysp.R;

import java.util.ArrayList;

/**
 * 目录界面
 * <p>
 * Lists the chapters of content.txt in the style of show_setting "contenttype": 1 the plain list,
 * 5 six to a row, 2, 3, 4 and 6 the other row layouts. Back shows the exit dialog.
 */
public class Content extends Activity {

	PrefsStore contentSettings;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		contentSettings = new PrefsStore(this, "show_setting");

		ArrayList chapters = new ContentReader(this).readLines();
		int contentType = contentSettings.getInt("contenttype", 1);
		switch (contentType) {
			case 2:
			case 3:
			case 4:
			case 6:
				adapter = new ContentAdapterGrid(this, chapters, contentType);
				break;
			case 5:
				adapter = new ContentAdapterGreen(this, chapters);
				break;
			default:
				adapter = new ContentAdapterPlain(this, chapters);
				break;
		}
		((ListView) findViewById(R.id.content_lv_chapter)).setAdapter(adapter);
		findViewById(R.id.content_btn_continue).setOnClickListener(new ContentClickListener(this));
	}

	/**
	 * Back from the reader: the read colours and the continue mark follow the last chapter read.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AdManager.showNativeAd(this, new ContentExitListener(this), 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the reader at read_setting "lastread", chapter 1 before any reading.
	 */
	final void openText() {
		Intent intent = new Intent(this, Text.class);
		int fileNum = new PrefsStore(this, "read_setting").getInt("lastread", 1);
		intent.putExtra("filenum", fileNum);
		startActivity(intent);
		AppLog.logDebug(getClass(), "continue text " + fileNum);
	}
}
