package com.veldalio.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.scheduler.AdManager;
import com.veldalio.book.data.BookInfoParser;
import com.veldalio.book.data.SettingsParser;
import com.veldalio.book.model.BookInfo;
import com.veldalio.book.model.ShowSetting;
import com.veldalio.book.model.UpdateChecker;
import com.veldalio.core.ReadStats;
import com.veldalio.prefs.PrefsStore;
import com.veldalio.view.IntroTextView;
import com.zaocan.yysp.R;

/**
 * 书籍信息界面，应用入口
 * <p>
 * Does the start-up: the book's settings.xml into show_setting (and, before any reading, its
 * read mode and page mode into read_setting), the session start, the ad SDK's open count, the
 * weekly update check. Then
 * shows info.xml's book with the logo over it for a moment; with "showinfo" off it goes on to the
 * contents once the logo is gone.
 */
public class BookInformation extends Activity {

	View logoLayout;
	PrefsStore showSettings;
	IntroTextView introText;
	HorizontalScrollView bookScroll;
	View bookLayout;
	private final Handler handler = new Handler(new InfoMessageCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_information);
		saveSettings();
		ReadStats.sessionStart = System.currentTimeMillis();
		AdManager.onAppOpen(this);
		new UpdateChecker(this, false, true).checkForUpdate();

		logoLayout = findViewById(R.id.info_ll_logo);
		introText = (IntroTextView) findViewById(R.id.info_itv_intro);
		bookScroll = (HorizontalScrollView) findViewById(R.id.info_hsv_book);
		bookLayout = findViewById(R.id.info_ll_book);

		BookInfo bookInfo = new BookInfoParser(this).parse();
		((ImageView) findViewById(R.id.info_iv_cover)).setImageBitmap(bookInfo.getIcon());
		((TextView) findViewById(R.id.info_tv_title)).setText(bookInfo.getTitle());
		((TextView) findViewById(R.id.info_tv_author)).setText(getString(R.string.info_author, bookInfo.getAuthor()));
		((TextView) findViewById(R.id.info_tv_size)).setText(getString(R.string.info_size, bookInfo.getSize()));
		((TextView) findViewById(R.id.info_tv_number)).setText(getString(R.string.info_number, bookInfo.getNumber()));
		((TextView) findViewById(R.id.info_tv_status)).setText(getString(R.string.info_status, bookInfo.getStatus()));
		// The intro goes in once its view has a width; info type 2 puts the author line above it.
		if (showSettings.getInt("infotype", 1) == 2) {
			introText.setTextLayoutListener(new IntroLayoutListener(this,
					getString(R.string.info_author, bookInfo.getAuthor()) + "\n" + bookInfo.getIntro()));
		} else {
			introText.setTextLayoutListener(new IntroLayoutListener(this, bookInfo.getIntro()));
		}

		findViewById(R.id.info_btn_close).setOnClickListener(new BookInfoCloseClickListener(this));
		findViewById(R.id.info_btn_url4).setOnClickListener(new ShubaUrl4ClickListener(this));
		bookScroll.post(new BookInfoScrollRunnable(this));

		handler.sendEmptyMessage(1);
		handler.sendEmptyMessageDelayed(2, 2000);
	}

	/**
	 * A close before the logo is gone leaves no message to open the contents a second time.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The show_setting values the screens read. readmode and pagemode are the reader's own
	 * settings once it has opened ("hasread"), so the book's values only seed them.
	 */
	private void saveSettings() {
		ShowSetting setting = new SettingsParser(this).parse();
		showSettings = new PrefsStore(this, "show_setting");
		showSettings.commitBoolean("showinfo", setting.getShowInfo());
		showSettings.commitInt("infotype", setting.getInfoType());
		showSettings.commitBoolean("showcontent", setting.getShowContent());
		showSettings.commitInt("contenttype", setting.getContentType());
		showSettings.commitBoolean("showguide", setting.getShowGuide());
		showSettings.commitBoolean("showmenu", setting.getShowMenu());
		showSettings.commitInt("bottomtype", setting.getBottomType());
		// "doubleicon": a second home-screen icon, made once, opens the book through ShortcutActivity.
		if (setting.getDoubleIcon() && !showSettings.getBoolean("hasshortcut", false)) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, ShortcutActivity.class));
			sendBroadcast(shortcut);
			showSettings.commitBoolean("hasshortcut", true);
		}
		PrefsStore readSettings = new PrefsStore(this, "read_setting");
		if (!readSettings.getBoolean("hasread", false)) {
			readSettings.commitInt("readmode", setting.getReadMode());
			readSettings.commitInt("pagemode", setting.getPageMode());
		}
	}

	final void openContent() {
		startActivity(new Intent(this, Content.class));
	}
}
