/*
 * Walks the reader app the way a user would: the info screen, the chapter contents list, and the
 * Text reading screen in scroll and page modes, with bookmarks, settings, resume, share links and
 * usage records. The static helpers chain the activities. launch starts BookInformation; contents
 * clicks its close button and builds Content from the intent really sent; reader clicks a chapter
 * row and builds Text the same way. Settings go into show_setting after start-up has written its
 * own, and the main looper is idled after each action so posted work settles. Native graphics make
 * drawing produce real pixels for render and the button checks.
 */
package com.veldalio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldalio.core.ReadStats;
import com.zaocan.yysp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.stream.IntStream;

/** The reader's jobs, each started from the launcher activity as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {

	/**
	 * Runs every task already due on the main looper without moving its clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next started activity's intent off the queue, or null when there is none; each
	 * call consumes one.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * setupActivity takes the launcher screen through create, start and resume; the idle then lets
	 * its posted start-up work run.
	 */
	static BookInformation launch() {
		BookInformation info = Robolectric.setupActivity(BookInformation.class);
		idle();
		return info;
	}

	/** Launcher, then its close button; show_setting values given as key, value pairs come after start-up. */
	static Content contents(Object... settings) {
		BookInformation info = launch();
		SharedPreferences.Editor e = prefs("show_setting").edit();
		// Arguments come in key, value pairs: a Boolean value goes in with putBoolean and anything
		// else with putInt. So any other value type fails the cast, and an odd count runs past the
		// array's end.
		for (int i = 0; i < settings.length; i += 2) {
			if (settings[i + 1] instanceof Boolean) {
				e.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			} else {
				e.putInt((String) settings[i], (Integer) settings[i + 1]);
			}
		}
		e.commit();
		info.findViewById(R.id.info_btn_close).performClick();
		// Built from the intent the close button really started, so Content sees whatever extras
		// BookInformation sent.
		Content c = Robolectric.buildActivity(Content.class, next(info)).setup().get();
		idle();
		return c;
	}

	/**
	 * chapter is 1-based and picks a row already laid out in the contents list. The controller is
	 * returned so tests can pause, stop and destroy the reader.
	 */
	static ActivityController<Text> reader(int chapter, Object... settings) {
		Content c = contents(settings);
		((ListView) c.findViewById(R.id.content_lv_chapter)).getChildAt(chapter - 1)
				.findViewById(R.id.content_list_item_tv_chapter).performClick();
		ActivityController<Text> ctl = Robolectric.buildActivity(Text.class, next(c)).setup();
		idle();
		return ctl;
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		// Down at the start, five evenly spaced moves 20 ms apart, and up at 120 ms; from y 350 to
		// 50 the moves pass 290, 230, 170, 110 and 50. Only the event times advance, not the
		// clock.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	static void tap(View v, float x, float y) {
		// Down and up at the same point, 50 ms apart by event time.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Frames of the page view, as the screen would draw them: one, and the one it asks for. */
	static void render(View v) {
		// The bitmap matches the view's size, so the view must already be laid out, since a zero
		// width or height makes createBitmap throw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(canvas);
		v.draw(canvas);
		idle();
	}

	/** Waits for a page turn's animation to end. */
	static void turned(Text t, int before) throws InterruptedException {
		// Polls at most 50 times, 50 ms each (2.5 s), while the page offset still equals before,
		// then draws. It does not fail on timeout; the caller's assert does.
		for (int i = 0; i < 50 && t.pageView.getCharsBeforeCurrent() == before; i++) {
			Thread.sleep(50);
			idle();
		}
		render(t.pageView);
	}

	/** The back key, pressed and let go. */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void selectPage(Text t, int page) {
		// setSelection moves the page list to that row, and the idle lets layout catch up before
		// getFirstVisiblePosition is read.
		t.textListView.setSelection(page);
		idle();
	}

	static String title(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every image button under root shows a word on its placeholder: more than one solid colour. */
	public static void assertButtonsShowWords(View root) {
		// Depth-first over every descendant; only visible ImageViews with a click listener are
		// checked.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			assertButtonsShowWords(((ViewGroup) root).getChildAt(i));
		}
		if (root instanceof ImageView && root.getVisibility() == View.VISIBLE && root.hasOnClickListeners()) {
			// Draws the image, or the background when there is none, at its intrinsic size and
			// counts distinct fully opaque pixel values. More than two are needed, and the content
			// description names the failing button.
			Drawable image = ((ImageView) root).getDrawable() != null ? ((ImageView) root).getDrawable() : root.getBackground();
			Bitmap bitmap = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			image.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			image.draw(new Canvas(bitmap));
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			assertTrue(String.valueOf(root.getContentDescription()),
					IntStream.of(pixels).filter(p -> Color.alpha(p) == 255).distinct().count() > 2);
		}
	}

	static Dialog lastDialog() {
		// Wraps the latest dialog; with none shown, click throws on the null dialog.
		return new Dialog(ShadowDialog.getLatestDialog());
	}

	/** The latest dialog's own buttons. */
	static class Dialog {
		/**
		 * Shares its simple name with android.app.Dialog, which is why the field spells that class
		 * out.
		 */
		final android.app.Dialog dialog;

		Dialog(android.app.Dialog dialog) {
			this.dialog = dialog;
		}

		void click(int id) {
			// Clicks the dialog's own view with this id and idles, so its posted reaction has run
			// on return.
			dialog.findViewById(id).performClick();
			idle();
		}
	}

	@Test
	public void startShowsTheBookThenTheContents() {
		// The header fields are read straight after setup, while the intro text is checked only
		// after idle, once posted work has filled it.
		BookInformation info = Robolectric.setupActivity(BookInformation.class);
		assertEquals("雨夜书铺", title(info, R.id.info_tv_title));
		assertEquals("作者：林间", title(info, R.id.info_tv_author));
		assertEquals("字数：9.0千字", title(info, R.id.info_tv_size));
		assertEquals("章节：4", title(info, R.id.info_tv_number));
		assertEquals("状态：已完结", title(info, R.id.info_tv_status));
		assertNotNull(((ImageView) info.findViewById(R.id.info_iv_cover)).getDrawable());
		idle();
		assertTrue(info.introText.getText().toString().startsWith("小镇上有一家"));
		// the whole intro is laid out: the view is as tall as all of its lines
		assertTrue(info.introText.getLineCount() > 1);
		// The view's height minus its top and bottom padding equals the layout's height, so no
		// line of the intro is cut off.
		assertEquals(info.introText.getLayout().getHeight(), info.introText.getHeight()
				- info.introText.getCompoundPaddingTop() - info.introText.getCompoundPaddingBottom());
		assertEquals(View.VISIBLE, info.logoLayout.getVisibility());
		// Two seconds of looper time are enough for the logo to hide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, info.logoLayout.getVisibility());
		// start-up: settings.xml into show_setting, the book's modes as first reader values
		assertEquals(1, prefs("show_setting").getInt("bottomtype", 0));
		assertEquals(1, prefs("read_setting").getInt("pagemode", 0));
		assertTrue(ReadStats.sessionStart > 0);
		assertEquals(1, prefs("ad").getInt("opentimes", 0));
		// doubleicon 1: one home-screen icon that opens ShortcutActivity, which hands on to this screen
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		ShortcutActivity shortcutActivity = Robolectric.buildActivity(ShortcutActivity.class, open).setup().get();
		idle();
		assertEquals(BookInformation.class.getName(), next(shortcutActivity).getComponent().getClassName());
		assertTrue(shortcutActivity.isFinishing());

		// The url4 button opens its link with ACTION_VIEW; the close button starts Content and
		// finishes the info screen.
		info.findViewById(R.id.info_btn_url4).performClick();
		Intent link = next(info);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(info.getString(R.string.shuba_url4), link.getDataString());
		info.findViewById(R.id.info_btn_close).performClick();
		assertEquals(Content.class.getName(), next(info).getComponent().getClassName());
		assertTrue(info.isFinishing());

		// showinfo 0: once the logo is gone, on to the contents
		info = Robolectric.setupActivity(BookInformation.class);
		// Written after setup yet still obeyed, so the flag is read when the logo's two seconds
		// end, not at start.
		prefs("show_setting").edit().putBoolean("showinfo", false).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Content.class.getName(), next(info).getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void contentsListChaptersAndOpenThem() {
		// lastread 2 is stored before anything opens; reader(1) then opens chapter 1, so its row
		// is drawn in the read colour.
		prefs("read_setting").edit().putInt("lastread", 2).commit();
		reader(1);
		Content c = contents();
		ListView list = c.findViewById(R.id.content_lv_chapter);
		assertEquals(4, list.getCount());
		// chapter 1 was opened: the read colour; chapter 3 not yet
		assertEquals(c.getColor(R.color.content_classic_read), ((TextView) list.getChildAt(0)
				.findViewById(R.id.content_list_item_tv_chapter)).getCurrentTextColor());
		assertEquals(c.getColor(R.color.content_classic_unread), ((TextView) list.getChildAt(2)
				.findViewById(R.id.content_list_item_tv_chapter)).getCurrentTextColor());
		View row2 = list.getChildAt(1);
		assertEquals("第二章 旧书里的信", ((TextView) row2.findViewById(R.id.content_list_item_tv_chapter)).getText().toString());
		// The continue marker sits only on the lastread row (chapter 2), and the continue button
		// opens that chapter.
		assertEquals(View.VISIBLE, row2.findViewById(R.id.content_list_item_tv_continue).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.content_list_item_tv_continue).getVisibility());
		list.getChildAt(2).findViewById(R.id.content_list_item_tv_chapter).performClick();
		assertEquals(3, next(c).getIntExtra("filenum", 0));
		c.findViewById(R.id.content_btn_continue).performClick();
		assertEquals(2, next(c).getIntExtra("filenum", 0));
		assertFalse(c.isFinishing());

		// back: the exit dialog; its other button opens shuba_url5, exit saves usage and closes
		back(c);
		assertFalse(c.isFinishing());
		// The exit dialog's image buttons must draw readable words, judged by their pixel colours.
		assertButtonsShowWords(lastDialog().dialog.getWindow().getDecorView());
		lastDialog().click(R.id.ad_native_negative);
		assertEquals(c.getString(R.string.shuba_url5), next(c).getDataString());
		back(c);
		lastDialog().click(R.id.ad_native_positive);
		assertTrue(c.isFinishing());
		// sessiontime defaults to -1 here, so any stored value, even 0, shows that the exit wrote
		// it.
		assertTrue(prefs("usage_record").getLong("sessiontime", -1) >= 0);

		// the other styles: six to a row (5), one chapter a row (2, 3, 4, 6)
		c = contents("contenttype", 5);
		list = c.findViewById(R.id.content_lv_chapter);
		// Six chapters to a row put all four chapters in one row; the fifth cell has no text, and
		// the fourth cell opens chapter 4.
		assertEquals(1, list.getCount());
		assertEquals("", title(c, R.id.content_list_tv_five));
		list.getChildAt(0).findViewById(R.id.content_list_ll_four).performClick();
		assertEquals(4, next(c).getIntExtra("filenum", 0));
		for (int type : new int[] { 2, 3, 4, 6 }) {
			c = contents("contenttype", type, "showcontent", false);
			list = c.findViewById(R.id.content_lv_chapter);
			assertEquals("第三章 寄信的人", ((TextView) list.getChildAt(2)
					.findViewById(R.id.content_list_tv_chapter)).getText().toString());
			list.getChildAt(2).findViewById(R.id.content_list_tv_chapter).performClick();
			assertEquals(3, next(c).getIntExtra("filenum", 0));
			// showcontent 0: the contents close behind the reader
			assertTrue(c.isFinishing());
		}
	}

	@Test
	public void scrollModePagesAndChangesChapters() {
		// Chapter 1 opens on its first page, with 0.00% progress and a two-digit hours:minutes
		// clock.
		Text t = reader(1).get();
		assertEquals("第一章 雨中的灯", title(t, R.id.text_tv_title));
		assertEquals("0.00%", t.progressText.getText().toString());
		assertTrue(t.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
		int pages = t.textListView.getCount();
		assertTrue(pages > 2);
		View area = t.textTouchLayout;
		// A tap in the lower quarter moves forward one page. Progress then reads 100 / (pages - 1)
		// / 4 percent, e.g. 6.25 with 5 pages.
		tap(area, 100, area.getHeight() * 3 / 4);
		assertEquals(1, t.textListView.getFirstVisiblePosition());
		assertEquals(100f / (pages - 1) / 4, Float.parseFloat(t.progressText.getText().toString().replace("%", "")), 0.01f);
		tap(area, 100, area.getHeight() / 4);
		assertEquals(0, t.textListView.getFirstVisiblePosition());
		// A tap in the upper quarter goes back a page; on the first page of chapter 1 it shows the
		// first-chapter toast and stays put.
		tap(area, 100, area.getHeight() / 4);
		assertEquals("已是第一章", ShadowToast.getTextOfLatestToast());
		assertEquals(1, t.fileNum);

		// last page: a tap or a drag up opens the next chapter; a drag down at the top the previous, at its end
		selectPage(t, pages - 1);
		// A drag from y 350 to 50 on the last page opens chapter 2 at its top. The reverse drag
		// there returns to chapter 1 at its last page.
		drag(area, 100, 350, 100, 50);
		assertEquals(2, t.fileNum);
		assertEquals(0, t.textListView.getFirstVisiblePosition());
		drag(area, 100, 50, 100, 350);
		assertEquals(1, t.fileNum);
		assertEquals(t.textListView.getCount() - 1, t.textListView.getFirstVisiblePosition());
		// On that last page, a lower tap opens chapter 2 again.
		tap(area, 100, area.getHeight() * 3 / 4);
		assertEquals(2, t.fileNum);

		// after the last chapter: a toast and the book-finished dialog
		t = reader(4).get();
		// Chapter 4 is the last, so the forward tap on its last page keeps fileNum at 4.
		selectPage(t, t.textListView.getCount() - 1);
		tap(t.textTouchLayout, 100, 400);
		assertEquals(4, t.fileNum);
		assertEquals("已是最后一章", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// bottomtype 2: the navigation bar changes chapters, the edges only page
		t = reader(1, "bottomtype", 2).get();
		assertEquals(View.VISIBLE, t.findViewById(R.id.text_ll_navigation).getVisibility());
		t.findViewById(R.id.text_navigation_iv_next).performClick();
		assertEquals(2, t.fileNum);
		t.findViewById(R.id.text_navigation_iv_pre).performClick();
		assertEquals(1, t.fileNum);
		selectPage(t, t.textListView.getCount() - 1);
		// The last-page tap that opened chapter 2 earlier now leaves fileNum at 1.
		tap(t.textTouchLayout, 100, 400);
		assertEquals(1, t.fileNum);
	}

	@Test
	public void pageModeTurnsPagesAndChapters() throws InterruptedException {
		Content c = contents();
		// pagemode 2 is stored after the contents are up but before a chapter is clicked, so the
		// reader opens chapter 2 in page mode.
		prefs("read_setting").edit().putInt("pagemode", 2).commit();
		((ListView) c.findViewById(R.id.content_lv_chapter)).getChildAt(1)
				.findViewById(R.id.content_list_item_tv_chapter).performClick();
		Text t = Robolectric.buildActivity(Text.class, next(c)).setup().get();
		idle();
		assertEquals(View.VISIBLE, t.findViewById(R.id.text_ll_text_lr).getVisibility());
		render(t.pageView);
		String first = t.progressText.getText().toString();
		// x 250 is a forward tap and x 60 a back tap. After turned waits and draws, the offset is
		// above 0 and the progress string sorts after the first one.
		tap(t.pageView, 250, 300);
		turned(t, 0);
		int page2 = t.pageView.getCharsBeforeCurrent();
		assertTrue(page2 > 0);
		assertTrue(t.progressText.getText().toString().compareTo(first) > 0);
		// a theme change keeps the page's progress (the unseen list does not count)
		String progress = t.progressText.getText().toString();
		// The night theme button is reached through the settings panel's root view, found via
		// fontIncreaseButton.
		t.fontIncreaseButton.getRootView().findViewById(R.id.text_setting_shezhi_tv_read_mode_heiye).performClick();
		idle();
		assertEquals(progress, t.progressText.getText().toString());
		// a drag in the middle, under the menu's hot area, turns the page too
		drag(t.findViewById(R.id.text_ll_hot_area_setting), 250, 80, 120, 80);
		// The drag runs leftward from x 250 to 120, which turns forward like a right-side tap.
		turned(t, page2);
		assertTrue(t.pageView.getCharsBeforeCurrent() > page2);
		tap(t.pageView, 60, 300);
		turned(t, t.pageView.getCharsBeforeCurrent());
		assertEquals(page2, t.pageView.getCharsBeforeCurrent());

		// first page: back opens the previous chapter at its end; last page: forward the next one
		tap(t.pageView, 60, 300);
		turned(t, page2);
		// On the first page, a rightward drag opens chapter 1 at its end, so its offset is above
		// 0. A forward tap on that last page then opens chapter 2 at offset 0.
		drag(t.pageView, 60, 300, 200, 300);
		assertEquals(1, t.fileNum);
		render(t.pageView);
		assertTrue(t.pageView.getCharsBeforeCurrent() > 0);
		tap(t.pageView, 250, 300);
		assertEquals(2, t.fileNum);
		render(t.pageView);
		assertEquals(0, t.pageView.getCharsBeforeCurrent());
		// a new size keeps the page's text, also in a chapter opened by turning
		tap(t.pageView, 250, 300);
		turned(t, 0);
		int top = t.pageView.getCharsBeforeCurrent();
		// After a larger font, the page starts at or before the old first character, and not at 0
		// here.
		t.fontIncreaseButton.performClick();
		render(t.pageView);
		int chars = t.pageView.getCharsBeforeCurrent();
		assertTrue(chars > 0 && chars <= top);
		// an empty text is one blank page, and a bookmark there has no first line
		t.pageView.setText("", 20, false);
		render(t.pageView);
		assertEquals(0, t.pageView.getCharsBeforeCurrent());
		assertEquals("", t.pageView.getFirstLine());
	}

	@Test
	public void menuTogglesAndGuidesShowOnce() {
		Text t = reader(1).get();
		// The first reader open shows the guide, and clicking its first child dismisses it.
		assertEquals(View.VISIBLE, t.guidePager.getVisibility());
		t.guidePager.getChildAt(0).performClick();
		assertEquals(View.GONE, t.guidePager.getVisibility());
		View hotArea = t.findViewById(R.id.text_ll_hot_area_setting);
		tap(hotArea, 50, 50);
		// A tap in the hot area opens the menu and the settings panel; back closes them both
		// without leaving the reader.
		assertTrue(t.menuShowing);
		assertEquals(View.VISIBLE, t.settingLayout.getVisibility());
		assertButtonsShowWords(t.getWindow().getDecorView());
		back(t);
		assertFalse(t.menuShowing);
		assertFalse(t.isFinishing());
		assertEquals(View.GONE, t.settingLayout.getVisibility());
		tap(hotArea, 50, 50);
		// Switching to left-right page mode shows that mode's own guide, again dismissed by its
		// first child.
		t.fontIncreaseButton.getRootView().findViewById(R.id.text_setting_shezhi_tv_page_mode_left_right).performClick();
		idle();
		assertEquals(View.VISIBLE, t.guidePager.getVisibility());
		t.guidePager.getChildAt(0).performClick();
		assertEquals(View.GONE, t.guidePager.getVisibility());

		// With showmenu false, no guide shows at open, and the hot area no longer opens the menu.
		t = reader(1, "showmenu", false).get();
		assertEquals(View.GONE, t.guidePager.getVisibility());
		tap(t.findViewById(R.id.text_ll_hot_area_setting), 50, 50);
		assertFalse(t.menuShowing);
	}

	@Test
	public void bookmarksAddListJumpAndDelete() {
		Text t = reader(1).get();
		selectPage(t, 2);
		t.addBookmarkButton.performClick();
		assertEquals("加入书签成功", ShadowToast.getTextOfLatestToast());
		// setEnabled(true) before each later click lets the same button be pressed again.
		t.addBookmarkButton.setEnabled(true);
		t.addBookmarkButton.performClick();
		// The same page again is refused with the already-exists toast; a page of chapter 2 then
		// makes two bookmarks.
		assertEquals("该书签已存在", ShadowToast.getTextOfLatestToast());
		t.openChapter(2, true, false);
		idle();
		selectPage(t, 1);
		t.addBookmarkButton.setEnabled(true);
		t.addBookmarkButton.performClick();
		assertEquals(2, t.bookmarkCursor.getCount());

		t.bookmarkButton.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.text_setting_lv_shuqian);
		idle();
		assertButtonsShowWords(t.getWindow().getDecorView());
		assertButtonsShowWords(popup.getContentView());
		// Row 0 holds the chapter 2 bookmark and row 1 the chapter 1 one on page 2, so clicking
		// row 1 jumps back there.
		assertEquals("第二章 旧书里的信", ((TextView) list.getChildAt(0)
				.findViewById(R.id.text_setting_tv_shuqian_chapter)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertEquals(1, t.fileNum);
		assertEquals(2, t.textListView.getFirstVisiblePosition());
		// in page mode the jump goes to the page view
		t.fontIncreaseButton.getRootView().findViewById(R.id.text_setting_shezhi_tv_page_mode_left_right).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		render(t.pageView);
		assertEquals(2, t.fileNum);
		// In page mode the jump lands within 200 characters of the start of page 1 in chapter 2.
		assertEquals(t.pageAdapter.getCharOffset(1), t.pageView.getCharsBeforeCurrent(), 200);

		// A row's delete button and the panel's delete-all button each ask through an AlertDialog;
		// confirming removes one bookmark, then the rest.
		list.getChildAt(0).findViewById(R.id.text_setting_tv_shuqian_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, t.bookmarkCursor.getCount());
		popup.getContentView().findViewById(R.id.text_setting_ib_shuqian_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, t.bookmarkCursor.getCount());
	}

	@Test
	public void settingsApplyAndAreRemembered() {
		ActivityController<Text> ctl = reader(2);
		Text t = ctl.get();
		View popup = t.fontIncreaseButton.getRootView();
		selectPage(t, 3);
		// top is the first visible character of page 3 before the font grows.
		int top = t.pageAdapter.getFirstVisibleCharOffset();
		t.fontIncreaseButton.performClick();
		idle();
		assertEquals(22f, t.fontSize, 0f);
		int page = t.textListView.getFirstVisiblePosition();
		// Font size is 22 after one step, and the list now shows the page whose range, from
		// offset(page) up to offset(page + 1), holds that character.
		assertTrue(t.pageAdapter.getCharOffset(page) <= top && top < t.pageAdapter.getCharOffset(page + 1));
		// switching page mode keeps the position
		popup.findViewById(R.id.text_setting_shezhi_tv_page_mode_left_right).performClick();
		render(t.pageView);
		int chars = t.pageView.getCharsBeforeCurrent();
		// In page mode the view starts at most one character after top and fewer than 200 before
		// it.
		assertTrue(chars <= top + 1 && top - chars < 200);
		popup.findViewById(R.id.text_setting_shezhi_tv_screen_orientation_landscape).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, t.getRequestedOrientation());
		int[] ids = { R.id.text_setting_shezhi_tv_read_mode_baitian, R.id.text_setting_shezhi_tv_read_mode_heiye,
				R.id.text_setting_shezhi_tv_read_mode_huyan, R.id.text_setting_shezhi_tv_read_mode_huaijiu,
				R.id.text_setting_shezhi_tv_read_mode_qingxin, R.id.text_setting_shezhi_tv_read_mode_shaonv };
		int[] colors = { R.color.baitian, R.color.heiye, R.color.huyan, R.color.huaijiu, R.color.qingxin, R.color.shaonv };
		// Each of the six theme buttons recolours the title with its matching colour resource, in
		// order.
		for (int i = 0; i < 6; i++) {
			popup.findViewById(ids[i]).performClick();
			assertEquals(t.getResources().getColor(colors[i]), ((TextView) t.findViewById(R.id.text_tv_title)).getCurrentTextColor());
		}
		popup.findViewById(R.id.text_setting_shezhi_tv_read_mode_heiye).performClick();
		// The reader is destroyed with night theme chosen; reopening chapter 2 shows that font,
		// page mode, orientation and theme were all kept.
		ctl.pause().stop().destroy();

		t = reader(2).get();
		assertEquals(22f, t.fontSize, 0f);
		assertEquals(2, t.pageMode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, t.getRequestedOrientation());
		assertEquals(t.getResources().getColor(R.color.heiye), ((TextView) t.findViewById(R.id.text_tv_title)).getCurrentTextColor());
	}

	@Test
	public void resumeReturnsToTheSavedPosition() {
		ActivityController<Text> ctl = reader(3);
		// Page 4 of chapter 3 is left by destroying the reader; continue on the contents then
		// reopens chapter 3 at page 4.
		selectPage(ctl.get(), 4);
		int offset = ctl.get().pageAdapter.getFirstVisibleCharOffset();
		ctl.pause().stop().destroy();
		Content c = contents();
		c.findViewById(R.id.content_btn_continue).performClick();
		ctl = Robolectric.buildActivity(Text.class, next(c)).setup();
		idle();
		assertEquals(3, ctl.get().fileNum);
		assertEquals(4, ctl.get().textListView.getFirstVisiblePosition());
		// In page mode the offset is read again, and it must be restored exactly when chapter 3 is
		// opened fresh from the contents list with page mode still set.
		ctl.get().fontIncreaseButton.getRootView().findViewById(R.id.text_setting_shezhi_tv_page_mode_left_right).performClick();
		render(ctl.get().pageView);
		offset = ctl.get().pageView.getCharsBeforeCurrent();
		ctl.pause().stop().destroy();

		ctl = reader(3);
		render(ctl.get().pageView);
		assertEquals(offset, ctl.get().pageView.getCharsBeforeCurrent());
	}

	@Test
	public void shareAndLinks() {
		// bottomtype 3 puts the share and more buttons in the navigation bar.
		Text t = reader(1, "bottomtype", 3).get();
		t.findViewById(R.id.text_navigation_iv_share).performClick();
		Intent chooser = next(t);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The shared text is share1, the app name, share2 and the package name joined together,
		// sent inside a chooser.
		assertEquals(t.getString(R.string.share1) + t.getString(R.string.app_name) + t.getString(R.string.share2)
				+ "com.zaocan.yysp", send.getStringExtra(Intent.EXTRA_TEXT));
		t.findViewById(R.id.text_navigation_iv_more).performClick();
		assertEquals(t.getString(R.string.shuba_url2), next(t).getDataString());
		t.findViewById(R.id.text_ib_setting_shucheng).performClick();
		Intent shelf = next(t);
		assertEquals(Intent.ACTION_VIEW, shelf.getAction());
		assertEquals(t.getString(R.string.shuba_url3), shelf.getDataString());
	}

	@Test
	public void readTimeAndUsageRecord() throws InterruptedException {
		// charsRead is static, so it is zeroed before this count starts.
		ReadStats.charsRead = 0;
		ActivityController<Text> ctl = reader(1, "showcontent", false);
		// Over a second of real time passes, so pause stores a read time of at least 1, copied
		// unchanged into the ad preferences.
		Thread.sleep(1100);
		ctl.pause();
		assertTrue(prefs("read_setting").getLong("readtime", 0) >= 1);
		assertEquals(prefs("read_setting").getLong("readtime", 0), prefs("ad").getLong("readtime", -1));
		ctl.resume();
		Text t = ctl.get();
		// Reading to the last page and then leaving through the exit dialog finishes the reader
		// and stores a session time above 0.
		selectPage(t, t.textListView.getCount() - 1);
		back(t);
		assertFalse(t.isFinishing());
		lastDialog().click(R.id.ad_native_positive);
		assertTrue(t.isFinishing());
		assertTrue(prefs("usage_record").getLong("sessiontime", 0) > 0);
		// the whole chapter was read through
		assertEquals(t.currentText.length(), prefs("usage_record").getLong("charsread", 0), 1);
	}
}
