/*
 * Runs the reading screen: onCreate reads the chapter titles and builds both popups, then
 * setupViews binds the layout, opens the chapter from the "filenum" extra and reapplies the saved
 * orientation, page mode and read mode. Page mode 1 shows the chapter in a ListView fed by
 * pageAdapter and mode 2 in a BookPageView; switching converts the position through character
 * offsets so both show the same place. Chapter number, offset, read time and settings go to the
 * "read_setting" store, while display options come from "show_setting". Listener classes get this
 * activity and work on its package-visible fields. Battery and clock updates run from onResume to
 * onPause.
 */
package com.veldalio.book;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.receiver.StateChangeReceiver;
import com.ads.scheduler.AdManager;
import com.veldalio.book.adapter.BookmarkAdapter;
import com.veldalio.book.adapter.GuideAdapter;
import com.veldalio.book.adapter.PageAdapter;
import com.veldalio.book.data.ChapterReader;
import com.veldalio.book.data.ContentReader;
import com.veldalio.book.database.BookDatabase;
import com.veldalio.book.model.ReadTheme;
import com.veldalio.book.model.UpdateChecker;
import com.veldalio.core.AppUtils;
import com.veldalio.core.ReadStats;
import com.veldalio.prefs.AppLog;
import com.veldalio.prefs.PrefsStore;
import com.veldalio.view.BatteryProgress;
import com.veldalio.view.BatteryProgressTheme;
import com.veldalio.view.BookPageView;
import com.veldalio.view.CustomLinearLayout;

import java.util.ArrayList;

/**
 * 阅读界面
 * <p>
 * 负责章节显示、上下滚动与左右翻页两种翻页模式、字体大小、阅读主题、
 * 屏幕方向、书签弹窗与设置弹窗，以及电量/时钟状态栏和阅读时长统计。
 */
public class Text extends Activity {

	String chapterTitle;
	PrefsStore readSettings;
	PrefsStore showSettings;

	/**
	 * Back with the menu open and no popup showing only closes the menu and consumes the key.
	 * Otherwise, with "showcontent" off, back shows the exit dialog (a native ad) and consumes the
	 * key; with it on, back falls through to the default handling. Menu toggles the menu through
	 * the same tap handler the hot area uses.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (!bookmarkPopup.isShowing() && !settingPopup.isShowing()
						&& menuShowing) {
					// 菜单显示时先隐藏菜单
					dismissPopups();
					return true;
				}
				if(!showSettings.getBoolean("showcontent", true)) {
					AdManager.showNativeAd(Text.this, new ReaderExitListener(this), 1);
					return true;
				}
				// Falling through hands the key back to the default Activity handling, which
				// closes the screen on back.
				break;
			case KeyEvent.KEYCODE_MENU:
				// 切换菜单显示
				new ReaderMenuTouchListener(this).onPreTap(hotAreaLayout,
						new PointF());
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Resources resources;
	private LayoutInflater inflater;

	@Override
	protected void onPause() {
		super.onPause();

		// Saves the 1-based chapter number under "lastread"; onSaveInstanceState writes the same
		// pair of keys.
		readSettings.commitInt("lastread", fileNum);

		// Mode 1 saves the character count before the list's top page; any other mode saves the
		// page view's character count before the current page.
		if (pageMode == 1) {
			// listPosition is refreshed too, so the in-memory row matches the offset being saved.
			listPosition = textListView.getFirstVisiblePosition();
			readSettings.commitInt("lastreadoffset",
					pageAdapter.getFirstVisibleCharOffset());
		} else {
			readSettings.commitInt("lastreadoffset",
					pageView.getCharsBeforeCurrent());
		}
		// Undoes the registration made in onResume; without it the receiver would stay registered
		// after the screen leaves the foreground.
		unregisterReceiver(batteryReceiver);
		handler.removeCallbacks(clockRunnable);

		// The session length is the absolute gap since onResume, so it is never negative even if
		// the clock moved back. Example: resume at 10,000 ms and pause at 75,500 ms gives 65,500
		// ms, and integer division adds 65 seconds to "readtime", dropping the 500 ms.
		pauseTime = System.currentTimeMillis();
		long tempTime = 0;
		if (pauseTime - resumeTime >= 0) {
			tempTime = pauseTime - resumeTime;
		} else {
			tempTime = resumeTime - pauseTime;
		}
		long totalReadTime = readSettings.getLong("readtime", 0);
		totalReadTime = tempTime / 1000 + totalReadTime;

		readSettings.putLong("readtime", totalReadTime);
		// AdManager receives the same whole seconds that were added to the stored total.
		AdManager.addReadTime(this, tempTime / 1000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// right away instead of waiting for the next change.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// Starts the clock updates on the main thread; onPause removes any pending run.
		handler.post(clockRunnable);
		// Start of the read-time interval that onPause measures.
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Writes the same chapter and offset as onPause, so the position is also stored when the
		// system saves instance state.
		readSettings.commitInt("lastread", fileNum);
		if (pageMode == 1) {
			listPosition = textListView.getFirstVisiblePosition();
			readSettings.commitInt("lastreadoffset",
					pageAdapter.getFirstVisibleCharOffset());
		} else {
			readSettings.commitInt("lastreadoffset",
					pageView.getCharsBeforeCurrent());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar while reading; clearFullscreen removes this flag again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(com.zaocan.yysp.R.layout.activity_text);
		inflater = LayoutInflater.from(this);
		resources = getResources();

		readSettings = new PrefsStore(this, "read_setting");
		showSettings = new PrefsStore(this, "show_setting");

		// Chapter titles in order; openChapter reads entry fileNum - 1, so chapter numbers start
		// at 1.
		chapters = new ContentReader(this).readLines();
		chapterReader = new ChapterReader(this);

		// The popups must exist before setupViews: setScreenOrientation, setPageMode and
		// applyReadMode color text views that live in the settings popup, dismissPopups checks
		// both popups, and createSettingPopup loads fontSize.
		createBookmarkPopup();
		createSettingPopup();
		setupViews();
		LayerTypeHelper.setSoftwareLayer(pageView);

		AdManager.getUserId(this);

		AdManager.checkCoinPrompt(this, new ReaderDialogDismissListener(
				this));
		AdManager.startEyeProtectTimer(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the cursor and database opened in createBookmarkPopup.
		bookmarkCursor.close();
		database.close();

		// Counts the scrolled part of the last open chapter: the span between start and current
		// percent times the chapter length. Example: start 0, current 40 and a 5,000-character
		// chapter add 0.4 x 5,000 = 2,000 characters to ReadStats.charsRead.
		lastScrollPercent = scrollPercent;
		float diff = Math.abs(lastScrollPercent - scrollStartPercent);
		ReadStats.charsRead += diff / 100f * currentText.length();

		AdManager.stopEyeProtectTimer();
		AdManager.cancelEyeProtect();

	}

	private ImageView nextImage, contentImage, shareImage, moreImage;
	private LinearLayout statusLayout, navigationLayout;

	private void setupViews() {

		// Views must be bound first, since every later step here reads them.
		bindViews();

		// Chapter numbers are 1-based; without the extra the first chapter opens.
		fileNum = getIntent().getIntExtra("filenum", 1);
		// isScroll is false because the wrap branch of openChapter needs pageAdapter, which is
		// still null here, and the list has no measured size yet; this call only sets the title,
		// progress and currentText.
		openChapter(fileNum, false, false);

		// Taps on the hot area open or close the menu; the menu key and dismissPopups reuse the
		// same listener class.
		hotAreaLayout.setTapListener(new ReaderMenuTouchListener(this));
		hotAreaLayout.setChildren(new View[] { textListView, pageView });
		addBookmarkButton
				.setOnClickListener(new AddBookmarkClickListener(this));
		catalogButton.setOnClickListener(new ReaderActionClickListener(this));
		bookmarkButton
				.setOnClickListener(new BookmarkListClickListener(this));
		settingsButton.setOnClickListener(new ReaderSettingClickListener(this));
		pointsButton.setOnClickListener(new ReaderLibraryClickListener(this));
		updateButton.setOnClickListener(new UpdateCheckClickListener(this));
		settingLayout.setOnClickListener(new MenuToggleClickListener(this));

		prevImage.setOnClickListener(new PrevChapterClickListener(this));
		nextImage.setOnClickListener(new NextChapterClickListener(this));
		contentImage.setOnClickListener(new ReaderActionClickListener(this));
		shareImage.setOnClickListener(new ShareClickListener(this));
		moreImage.setOnClickListener(new ShubaUrl2ClickListener(this));
		bookStoreButton.setOnClickListener(new ShubaUrl3ClickListener(this));

		// Portrait is the default; setScreenOrientation applies the value and writes it back.
		screenOrientation = readSettings.getInt("screenorientation",
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setScreenOrientation(screenOrientation);

		// Page mode defaults to 1, the scrolling list. With pageAdapter still null, setPageMode
		// keeps listPosition in mode 1 and starts the page view at offset 0 in mode 2.
		pageMode = readSettings.getInt("pagemode", 1);
		setPageMode(pageMode);

		// While pageAdapter does not exist yet, applyReadMode keeps the theme's text color in
		// textColor.
		readMode = readSettings.getInt("readmode", 1);
		applyReadMode(readMode);
		bottomType = showSettings.getInt("bottomtype", 1);

		// bottomType 3 hides the status bar, 2 also hides the share and more icons, and any other
		// value, 1 by default, hides the navigation bar instead.
		switch (bottomType) {
			case 3:
				statusLayout.setVisibility(View.GONE);
				break;
			case 2:
				statusLayout.setVisibility(View.GONE);
				shareImage.setVisibility(View.GONE);
				moreImage.setVisibility(View.GONE);
				break;
			default:
				navigationLayout.setVisibility(View.GONE);
				break;
		}
		// The points and book store buttons stay hidden until AdManager reports enough reading
		// time.
		if (!AdManager.isReadTimeEnough(this)) {
			pointsButton.setVisibility(View.GONE);
			bookStoreButton.setVisibility(View.GONE);
		}

		readSettings.commitBoolean("hasread", true);
		AdManager.showBannerAd(this, new BannerRefreshListener(this),
				new SavedPositionDismissListener(this));
		// In list mode, taps go to PageTouchListener and scroll-edge events go to
		// PageFlipListener.
		textTouchLayout.setChildren(new View[] {textListView});
		textTouchLayout.setTapListener(new PageTouchListener(this));
		textTouchLayout.setScrollEdgeListener(new PageFlipListener(this));
		// Runs after each layout pass of the list, when its measured width and height are
		// available.
		textListView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ReaderLayoutListener(this));
		textListView.setOnScrollListener(new ReaderScrollListener(this));
		pageView.setPageContentListener(new ReaderProgressListener(this));
		pageView.setPageEventListener(new TextPageCallbackHandler(this));

		AppLog.logDebug(getClass(), "init views ok");

	}

	private LinearLayout parentLayout;
	LinearLayout bannerLayout;
	ViewPager guidePager;
	private TextView titleText;
	TextView progressText, timeText;
	private FrameLayout textFrame;
	CustomLinearLayout textTouchLayout;
	ListView textListView;
	BookPageView pageView;
	private CustomLinearLayout hotAreaLayout;
	BatteryProgress batteryView;
	RelativeLayout settingLayout;
	LinearLayout settingPanel;
	ImageButton addBookmarkButton;
	private ImageButton catalogButton;
	ImageButton bookmarkButton;
	ImageButton settingsButton;
	private ImageButton pointsButton, bookStoreButton, updateButton;
	private ImageView prevImage;

	private TextView portraitText, landscapeText, baitianText, heiyeText,
			huyanText, huaijiuText, qingxinText, shaonvText;

	private LinearLayout lrTextLayout;

	ImageButton fontIncreaseButton, fontDecreaseButton;
	private TextView pageModeUpDownText, pageModeLeftRightText;

	/**
	 * Looks up the views of activity_text; views inside the popups are found by
	 * createBookmarkPopup and createSettingPopup in their own layouts.
	 */
	private void bindViews() {
		parentLayout = (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_parent);
		bannerLayout= (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_banner_parent);
		guidePager= (ViewPager)findViewById(com.zaocan.yysp.R.id.text_vp_guide);
		titleText = (TextView) findViewById(com.zaocan.yysp.R.id.text_tv_title);
		textFrame = (FrameLayout) findViewById(com.zaocan.yysp.R.id.text_fl_text_ud);
		textTouchLayout = (CustomLinearLayout) findViewById(com.zaocan.yysp.R.id.text_cll_text_ud);
		textListView = (ListView) findViewById(com.zaocan.yysp.R.id.text_lv_text);
		lrTextLayout = (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_text_lr);
		pageView=(BookPageView)findViewById(com.zaocan.yysp.R.id.text_bpv_text);
		progressText = (TextView) findViewById(com.zaocan.yysp.R.id.text_tv_process);
		timeText = (TextView) findViewById(com.zaocan.yysp.R.id.text_tv_time);
		batteryView = (BatteryProgress) findViewById(com.zaocan.yysp.R.id.text_bp_battery);
		hotAreaLayout = (CustomLinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_hot_area_setting);
		settingLayout = (RelativeLayout) findViewById(com.zaocan.yysp.R.id.text_rl_setting);
		settingPanel = (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_setting);
		addBookmarkButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_jiarushuqian);
		catalogButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_mulu);
		bookmarkButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_shuqian);
		settingsButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_shezhi);
		pointsButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_jifen);
		bookStoreButton = (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_shucheng);
		updateButton= (ImageButton) findViewById(com.zaocan.yysp.R.id.text_ib_setting_gengxin);
		statusLayout = (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_status);
		navigationLayout = (LinearLayout) findViewById(com.zaocan.yysp.R.id.text_ll_navigation);

		prevImage = (ImageView) findViewById(com.zaocan.yysp.R.id.text_navigation_iv_pre);
		nextImage = (ImageView) findViewById(com.zaocan.yysp.R.id.text_navigation_iv_next);
		contentImage = (ImageView) findViewById(com.zaocan.yysp.R.id.text_navigation_iv_content);
		shareImage = (ImageView) findViewById(com.zaocan.yysp.R.id.text_navigation_iv_share);
		moreImage=(ImageView)findViewById(com.zaocan.yysp.R.id.text_navigation_iv_more);

	}


	/**
	 * Resets both orientation labels to the shezhi_before colors and marks the chosen one with
	 * shezhi_after; any value other than landscape marks portrait. Open popups and the menu are
	 * closed before the orientation is applied and saved under "screenorientation".
	 */
	void setScreenOrientation(int orientation) {
		ColorStateList colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_before);

		portraitText.setTextColor(colorStateList);
		landscapeText.setTextColor(colorStateList);

		colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_after);
		switch (orientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				landscapeText.setTextColor(colorStateList);
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				portraitText.setTextColor(colorStateList);
				break;
			default:
				portraitText.setTextColor(colorStateList);
				break;
		}
		dismissPopups();

		AppUtils.setScreenOrientation(this, orientation);
		readSettings.commitInt("screenorientation", orientation);
		AppLog.logDebug(getClass(), "set screen orientation:" + orientation);
	}

	/**
	 * 1 is the scrolling list and 2 the page view; other values only mark the up-down label and
	 * leave both views as they are.
	 */
	int pageMode;

	void setPageMode(int mode) {
		pageMode = mode;

		ColorStateList colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_before);
		pageModeUpDownText.setTextColor(colorStateList);
		pageModeLeftRightText.setTextColor(colorStateList);

		colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_after);
		boolean isShowGuide = showSettings.getBoolean("showguide", true);
		switch (mode) {
			case 1:
				pageModeUpDownText.setTextColor(colorStateList);

				// Converts the page view's position into a list row so the list opens where the
				// page view was: the count of characters before the current page is looked up with
				// getPageForOffset. Without pageAdapter the previous listPosition is reused.
				int position = pageView.getCharsBeforeCurrent();
				if (pageAdapter != null) {
					listPosition = pageAdapter.getPageForOffset(position);
				}

				textFrame.setVisibility(View.VISIBLE);
				textListView.setSelection(listPosition);
				lrTextLayout.setVisibility(View.INVISIBLE);

				// Each mode's guide appears once: only in portrait, only while "showguide" is on,
				// and the "hasshowguide1" flag is committed before the guide is shown.
				if (isShowGuide && !readSettings.getBoolean("hasshowguide1", false)
						&& screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					readSettings.commitBoolean("hasshowguide1", true);
					// 显示引导页
					guidePager.setVisibility(View.VISIBLE);
					guideView = inflater.inflate(com.zaocan.yysp.R.layout.text_guide_item01,
							null);
					guideView.setOnClickListener(new DismissOverlayListener(this));
					// The pager holds just this one guide page, so earlier guide views are dropped
					// first.
					guideViews.clear();
					guideViews.add(guideView);
					guidePager.setAdapter(new GuideAdapter(guideViews));
				}

				break;
			case 2:
				pageModeLeftRightText.setTextColor(colorStateList);
				// The reverse conversion: the list's top row becomes a character offset, and the
				// page view opens at that offset, or at 0 without pageAdapter.
				listPosition = textListView.getFirstVisiblePosition();

				int offsetTop = 0;

				if (pageAdapter != null) {
					offsetTop = pageAdapter.getCharOffset(listPosition);
				}

				textFrame.setVisibility(View.INVISIBLE);
				lrTextLayout.setVisibility(View.VISIBLE);
				pageView.setCharOffset(offsetTop);

				if (isShowGuide && !readSettings.getBoolean("hasshowguide2", false)
						&& screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					readSettings.commitBoolean("hasshowguide2", true);

					// 显示引导页
					guidePager.setVisibility(View.VISIBLE);

					guideView = inflater.inflate(com.zaocan.yysp.R.layout.text_guide_item02,
							null);
					guideView.setOnClickListener(new DismissOverlayListener(this));
					guideViews.clear();
					guideViews.add(guideView);
					guidePager.setAdapter(new GuideAdapter(guideViews));
				}

				break;
			default:
				pageModeUpDownText.setTextColor(colorStateList);
				break;
		}
		// The mode is committed even when it is neither 1 nor 2.
		readSettings.commitInt("pagemode", mode);
		AppLog.logDebug(getClass(), "set page mode:" + mode);
	}

	/**
	 * Removes the fullscreen flag set in onCreate through the window attributes and also clears
	 * FLAG_LAYOUT_NO_LIMITS, so the status bar can show again.
	 */
	final void clearFullscreen() {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(layoutParams);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Marks the label of the chosen theme and sets the battery icon theme for modes 1 to 6,
	 * treating any other mode as 1.
	 */
	final void applyReadMode(int mode) {
		ColorStateList colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_before);
		baitianText.setTextColor(colorStateList);
		heiyeText.setTextColor(colorStateList);
		huyanText.setTextColor(colorStateList);
		huaijiuText.setTextColor(colorStateList);
		qingxinText.setTextColor(colorStateList);
		shaonvText.setTextColor(colorStateList);

		colorStateList = resources
				.getColorStateList(com.zaocan.yysp.R.color.shezhi_after);

		switch (mode) {
			case 1:
				baitianText.setTextColor(colorStateList);
				batteryView
						.setDrawableResources(BatteryProgressTheme.BAITIAN);
				break;
			case 2:
				heiyeText.setTextColor(colorStateList);
				batteryView.setDrawableResources(BatteryProgressTheme.HEIYE);
				break;
			case 3:
				huyanText.setTextColor(colorStateList);
				batteryView.setDrawableResources(BatteryProgressTheme.HUYAN);
				break;
			case 4:
				huaijiuText.setTextColor(colorStateList);
				batteryView.setDrawableResources(BatteryProgressTheme.HUAIJIU);
				break;
			case 5:
				qingxinText.setTextColor(colorStateList);
				batteryView.setDrawableResources(BatteryProgressTheme.QINGXIN);
				break;
			case 6:
				shaonvText.setTextColor(colorStateList);
				batteryView.setDrawableResources(BatteryProgressTheme.SHAONV);
				break;
			default:
				baitianText.setTextColor(colorStateList);
				batteryView
						.setDrawableResources(BatteryProgressTheme.BAITIAN);
				break;
		}

		// ReadTheme supplies the background and text color resources; when fromId returns null,
		// the baitian resources are used and 1 is stored as the read mode.
		ReadTheme theme = ReadTheme.fromId(mode);
		if (theme != null) {
			parentLayout.setBackgroundResource(theme.getBackgroundRes());

			colorStateList = resources
					.getColorStateList(theme.getColorRes());
			if (colorStateList != null) {
				// Progress and time text use the theme color at alpha 125 of 255, about half
				// opacity, while the title and body text use it fully.
				ColorStateList colorStateList125 = colorStateList.withAlpha(125);
				titleText.setTextColor(colorStateList);
				// Before pageAdapter exists the body color is only kept in textColor; afterwards
				// it is pushed to the adapter directly.
				if (pageAdapter == null) {
					textColor = colorStateList.getDefaultColor();
				}else{
					pageAdapter.setTextColor(colorStateList.getDefaultColor());
				}
				pageView.setTextColor(colorStateList.getDefaultColor());
				progressText.setTextColor(colorStateList125);
				timeText.setTextColor(colorStateList125);
			}
			readSettings.commitInt("readmode", mode);
		} else {
			// 未定义主题，使用白天模式
			parentLayout.setBackgroundResource(com.zaocan.yysp.R.drawable.read_mode_bg_baitian);
			colorStateList = resources
					.getColorStateList(com.zaocan.yysp.R.color.baitian);
			if (colorStateList != null) {
				ColorStateList colorStateList125 = colorStateList.withAlpha(125);
				titleText.setTextColor(colorStateList);
				if (pageAdapter == null) {
					textColor = colorStateList.getDefaultColor();
				}else{
					pageAdapter.setTextColor(colorStateList.getDefaultColor());
				}
				pageView.setTextColor(colorStateList.getDefaultColor());
				progressText.setTextColor(colorStateList125);
				timeText.setTextColor(colorStateList125);
			}
			readSettings.commitInt("readmode", 1);
		}

		AppLog.logDebug(getClass(), "set read mode:" + mode);
	}

	PageAdapter pageAdapter;
	private ListView bookmarkList;
	private ImageButton bookmarkDeleteButton;

	private PopupWindow bookmarkPopup;

	/**
	 * Raw list of chapter titles; its size is the chapter count used for bounds checks and
	 * progress.
	 */
	ArrayList chapters;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only a real orientation change continues; other configuration changes arriving here
		// return at once. lastOrientation starts as ORIENTATION_UNDEFINED, so the first defined
		// orientation seen counts as a change.
		if (lastOrientation == newConfig.orientation) {
			return;
		} else {
			lastOrientation = newConfig.orientation;
		}

		// Marks that the text needs laying out again and keeps the top row's character offset in
		// savedOffset, since row numbers shift once the text is wrapped for a new width.
		needsRelayout = true;
		if (pageAdapter != null) {
			listPosition = textListView.getFirstVisiblePosition();
			savedOffset = pageAdapter.getCharOffset(listPosition);
		}
	}

	/**
	 * 1-based number of the open chapter.
	 */
	int fileNum;
	SQLiteDatabase database;
	Cursor bookmarkCursor;
	/**
	 * Top row of the list in page mode 1; refreshed from the list before each position save.
	 */
	int listPosition;
	private ChapterReader chapterReader;
	int textColor = Color.BLACK;
	String currentText = "";
	/**
	 * Body font size; createSettingPopup clamps the stored value to 10..30 and openChapter reloads
	 * it from the store.
	 */
	float fontSize;
	/**
	 * Share of the book one chapter takes, set by openChapter.
	 */
	float progressFraction;
	/**
	 * Percent of chapters before the open one, shown in progressText.
	 */
	float progressPercent;
	Handler handler = new Handler();
	Runnable clockRunnable = new ClockUpdateRunnable(this);
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	/**
	 * Read by dismissPopups and the back key to decide whether a tap toggle is needed to close the
	 * menu.
	 */
	boolean menuShowing = false;
	// Set once the list reaches 100%, so the end-of-book flag is written once per arrival.
	boolean reachedEnd = false;
	// The size buttons' bound flags, cleared when a step moves away from that bound.
	boolean fontSizeAtMin, fontSizeAtMax;

	private long pauseTime,resumeTime = 0;

	int bottomType;
	private PopupWindow settingPopup;
	int screenOrientation;
	int readMode;
	private boolean guideDismissed = false;
	private View guideView;

	boolean popupShown = false;
	boolean settingShown = false;
	boolean contentShown = false;
	private ArrayList guideViews=new ArrayList();

	/**
	 * Closes whichever popups are showing, then, if the menu is up, sends a tap at (0, 0) through
	 * ReaderMenuTouchListener to toggle it off, the same path the menu key uses.
	 */
	final void dismissPopups() {
		if (bookmarkPopup.isShowing()) {
			bookmarkPopup.dismiss();
		}
		if (settingPopup.isShowing()) {
			settingPopup.dismiss();
		}
		if (menuShowing) {
			new ReaderMenuTouchListener(this).onPreTap(hotAreaLayout,
					new PointF());
		}
	}

	/**
	 * Places the popup at the anchor's screen x plus its right edge and its screen y minus its
	 * height. Example: an anchor at screen (100, 1500) with getRight() 180 and height 60 puts the
	 * popup's corner at (280, 1440).
	 */
	void showBookmarkPopup(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		bookmarkPopup
				.showAtLocation(v, Gravity.NO_GRAVITY,
						loc[0] + v.getRight(),
						loc[1] - v.getHeight());
	}

	private void createBookmarkPopup() {
		View popupView = inflater.inflate(
				com.zaocan.yysp.R.layout.text_setting_shuqian_popup, null);
		bookmarkList = (ListView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_lv_shuqian);
		// Opens the database and a cursor over every BookMark row, newest _id first; both stay
		// open for the adapter and are closed in onDestroy.
		database = BookDatabase.getInstance(this)
				.getReadableDatabase();
		bookmarkCursor = database.query("BookMark", null, null, null, null,
				null, "_id desc");
		bookmarkList
				.setAdapter(new BookmarkAdapter(this, bookmarkCursor));
		bookmarkList
				.setOnItemClickListener(new BookmarkItemClickListener(
						this));

		bookmarkDeleteButton = (ImageButton) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_ib_shuqian_delete);
		bookmarkDeleteButton
				.setOnClickListener(new DeleteBookmarksClickListener(this));

		bookmarkPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set because PopupWindow needs one for outside touches and the
		// back key to dismiss it; focusable lets the popup take those key events.
		bookmarkPopup.setBackgroundDrawable(new BitmapDrawable());
		bookmarkPopup.setFocusable(true);
		bookmarkPopup.setOutsideTouchable(true);
		// Resets the bookmark button background when the popup closes.
		bookmarkPopup.setOnDismissListener(new BookmarkDismissListener(this));
	}

	/**
	 * Same placement rule as showBookmarkPopup.
	 */
	void showSettingPopup(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		settingPopup.showAtLocation(v, Gravity.NO_GRAVITY
				, loc[0] + v.getRight() , loc[1] - v.getHeight());
	}

	private void createSettingPopup() {
		View popupView = inflater.inflate(
				com.zaocan.yysp.R.layout.text_setting_shezhi_popup, null);

		fontIncreaseButton = (ImageButton) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_ib_font_size_jia);
		fontIncreaseButton
				.setOnClickListener(new FontSizeClickListener(this));
		fontDecreaseButton = (ImageButton) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_ib_font_size_jian);
		fontDecreaseButton
				.setOnClickListener(new FontSizeClickListener(this));
		// The default size is 20 and the field is clamped to 10..30, with the button for a reached
		// bound showing its disabled drawable. Example: a stored 34 becomes 30 and the increase
		// button is shown disabled.
		fontSize = readSettings.getFloat("fontSize", 20);
		if (fontSize >= 30) {
			fontSize = 30;
			fontIncreaseButton
					.setBackgroundResource(com.zaocan.yysp.R.drawable.setting_shezhi_font_size_jia_disable);
		} else if (fontSize <= 10) {
			fontSize = 10;
			fontDecreaseButton
					.setBackgroundResource(com.zaocan.yysp.R.drawable.setting_shezhi_font_size_jian_disable);
		}

		pageModeUpDownText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_page_mode_up_down);
		pageModeUpDownText.setOnClickListener(new PageModeClickListener(
				this));
		pageModeLeftRightText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_page_mode_left_right);
		pageModeLeftRightText.setOnClickListener(new PageModeClickListener(
				this));

		portraitText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_screen_orientation_portrait);
		portraitText
				.setOnClickListener(new ScreenOrientationClickListener(this));
		landscapeText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_screen_orientation_landscape);
		landscapeText
				.setOnClickListener(new ScreenOrientationClickListener(this));

		baitianText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_baitian);
		baitianText.setOnClickListener(new ReadModeClickListener(this));
		heiyeText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_heiye);
		heiyeText.setOnClickListener(new ReadModeClickListener(this));
		huyanText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_huyan);
		huyanText.setOnClickListener(new ReadModeClickListener(this));
		huaijiuText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_huaijiu);
		huaijiuText.setOnClickListener(new ReadModeClickListener(this));
		qingxinText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_qingxin);
		qingxinText.setOnClickListener(new ReadModeClickListener(this));
		shaonvText = (TextView) popupView
				.findViewById(com.zaocan.yysp.R.id.text_setting_shezhi_tv_read_mode_shaonv);
		shaonvText.setOnClickListener(new ReadModeClickListener(this));

		settingPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		settingPopup.setFocusable(true);
		settingPopup.setOutsideTouchable(true);
		settingPopup.setOnDismissListener(new ReaderPopupDismissListener(
				this));
	}

	/**
	 * Last orientation seen by onConfigurationChanged, used to ignore changes that keep the same
	 * orientation.
	 */
	private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Set again by onConfigurationChanged on each orientation change.
	 */
	boolean needsRelayout = true;
	/**
	 * Character offset of the top list row saved on an orientation change; 0 until then.
	 */
	int savedOffset = 0;

	 /**
	  * Opens Content with "from" set to "text"; CLEAR_TOP with SINGLE_TOP reuses an existing
	  * Content instance below this one instead of stacking a new one, and this screen then
	  * finishes.
	  */
	 final void openContent() {
		 Intent intent = new Intent(this, Content.class);
		 intent.putExtra("from", "text");
		 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				 | Intent.FLAG_ACTIVITY_CLEAR_TOP
				 | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		 startActivity(intent);
		 finish();
		 AppLog.logDebug(getClass(), "show content from Text");
	}

	/**
	 * Scroll position of the open chapter in percent (0 to 100) and its value when the chapter was
	 * opened; their difference drives the characters-read count.
	 */
	float scrollPercent=0;
	float scrollStartPercent=0;

	/**
	 * 打开指定章节
	 * @param openNum 目标章节号
	 * @param isScroll 是否重新排版章节文本并定位
	 * @param atEnd 为 true 时定位到章节末尾，否则定位到章节开头
	 */
	final void openChapter(int openNum, boolean isScroll, boolean atEnd) {

		// Below the first chapter only a toast is shown and fileNum is pinned to 1; nothing else
		// changes.
		if (openNum < 1) {
			AppLog.showToast(this, "已是第一章");
			fileNum = 1;
			return;
		} else if (openNum > chapters.size()) {
			AppLog.showToast(this, "已是最后一章");
			fileNum = chapters.size();

			AppUtils.showBookFinishedDialog(this);
			new UpdateChecker(this, false, false).checkForUpdate();
			return;
		}

		// Before switching, the scrolled part of the outgoing chapter is added to
		// ReadStats.charsRead with the same formula as onDestroy.
		lastScrollPercent = scrollPercent;

		float diff = Math.abs(lastScrollPercent -scrollStartPercent);
		ReadStats.charsRead += diff / 100f * currentText.length();

		fileNum = openNum;

		// Titles are indexed from 0, chapter numbers from 1.
		chapterTitle = (String) chapters.get(fileNum - 1);

		titleText.setText(chapterTitle);

		// For the last chapter 1 - (n - 1) / n equals 1 / n, the same value as the other branch
		// since openNum equals the size; with 50 chapters both give 0.02.
		if (openNum == chapters.size()) {
			progressFraction = 1f - (float) (openNum - 1) / openNum;
		} else {
			progressFraction = 1f / chapters.size();
		}
		// Percent of chapters before this one: chapter 11 of 50 gives 100 x 10 / 50 = 20.
		progressPercent = 100f * (openNum - 1) / chapters.size();
		progressText.setText(AppUtils.formatPercent(progressPercent));


		currentText = chapterReader.readChapter(openNum);
		// 当前章节字体大小
		fontSize = readSettings.getFloat("fontSize", 20);
		// The usable text width is the list's measured width minus its horizontal padding; both
		// sizes are 0 before the list's first layout.
		int textW = textListView.getMeasuredWidth()
				- textListView.getPaddingLeft()
				- textListView.getPaddingRight();
		int textH = textListView.getMeasuredHeight();

		if (isScroll) {

			// The same text is wrapped into list pages and handed to the page view, so both modes
			// hold the new chapter.
			pageAdapter.setPages(AppUtils.wrapText(currentText, fontSize, textW,
					textH));
			// atEnd opens at the last line with the scroll start at 100, so reading back up is
			// counted through the absolute span.
			if (atEnd) {
				textListView.setSelection(textListView.getCount() - 1);
				scrollStartPercent = 100f;
			} else {
				textListView.setSelection(0);
				scrollStartPercent = 0f;
			}

			pageView.setText(currentText,fontSize,atEnd);
		}

		AppLog.showToast(this, chapterTitle);
		// A failing sendInform or unlock check is printed and ignored so the chapter switch still
		// completes.
		try {
			// The chapter number is passed as a string.
			AdManager.checkChapterUnlock(this, fileNum + "");
			AdManager.sendInform(this, StateChangeReceiver.ACTION_INFORM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 章节切换或退出时的滑动位置百分比
	 */
	float lastScrollPercent;

}
