/*
 * Checks the rules behind the reader's behaviour, using the shared helpers from ReaderJobsTest to
 * open a Text reader, pick pages, render the page view and read preferences. The first test feeds
 * AppUtils.wrapText straight into a PageAdapter and checks that lines fit, that pages fill up and
 * that character offsets map back to pages. The other tests drive a live reader through its
 * buttons and check progress percentages, font-size limits, chapter bounds and bookmark
 * duplicates. Each test builds its own reader, so no state is shared between tests beyond what the
 * helpers keep.
 */
package com.veldalio.book;

import static com.veldalio.book.ReaderJobsTest.idle;
import static com.veldalio.book.ReaderJobsTest.prefs;
import static com.veldalio.book.ReaderJobsTest.reader;
import static com.veldalio.book.ReaderJobsTest.render;
import static com.veldalio.book.ReaderJobsTest.selectPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.ListView;

import com.veldalio.book.adapter.PageAdapter;
import com.veldalio.core.AppUtils;
import com.zaocan.yysp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rules the reader's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderRulesTest {

	@Test
	public void wrappedLinesFitAndOffsetsMapToPages() {
		// The text mixes an indented CJK sentence, an empty line from the double newline, a short
		// line, and 60 repeated words, so wrapping has to break words across several full pages.
		String text = "　　雨从河对岸先下起来，街上的灯一盏一盏亮了。\n\nshort\n" + "word ".repeat(60);
		ArrayList pages = AppUtils.wrapText(text, 20, 150, 100);
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, Resources.getSystem().getDisplayMetrics()));
		// Lines per page is the floor of height over line spacing; with a spacing of 30 px, for
		// example, 100 / 30 gives 3 lines.
		int perPage = (int) (100 / paint.getFontSpacing());
		StringBuilder all = new StringBuilder();
		ArrayList lines = new ArrayList();
		for (int p = 0; p < pages.size(); p++) {
			ArrayList page = (ArrayList) pages.get(p);
			// Every page except the last must be exactly full, and the last may be shorter.
			assertTrue(p == pages.size() - 1 ? page.size() <= perPage : page.size() == perPage);
			for (Object line : page) {
				assertTrue(paint.measureText((String) line) <= 150);
				all.append(line);
				lines.add(line);
			}
		}
		// Joining every line gives back the input without its newlines, so wrapping drops only the
		// line breaks; the blank line survives as an empty string.
		assertEquals(text.replace("\n", ""), all.toString());
		assertTrue(lines.contains("") && lines.contains("short"));

		PageAdapter adapter = new PageAdapter(RuntimeEnvironment.getApplication(),
				new ListView(RuntimeEnvironment.getApplication()), pages, 20, 0);
		for (int p = 0; p < pages.size(); p++) {
			// Round trip: the offset where page p starts, and the offset one past it, both map
			// back to page p.
			assertEquals(p, adapter.getPageForOffset(adapter.getCharOffset(p)));
			assertEquals(p, adapter.getPageForOffset(adapter.getCharOffset(p) + 1));
		}
		// An offset equal to the total length, one past the last character, is expected to map to
		// page 0.
		assertEquals(0, adapter.getPageForOffset(all.length()));
	}

	@Test
	public void progressCountsEarlierChaptersThenThisOne() {
		Text t = reader(3).get();
		// With four chapters and chapter three open, the two finished chapters give 2/4 = 50.00%
		// on the first line, and the last line gives 3/4 = 75.00%.
		assertEquals("50.00%", t.progressText.getText().toString());
		selectPage(t, t.textListView.getCount() - 1);
		assertEquals("75.00%", t.progressText.getText().toString());
		// Switches to left-right page mode through the settings panel, so the following offsets go
		// to pageView instead of the list.
		t.fontIncreaseButton.getRootView().findViewById(R.id.text_setting_shezhi_tv_page_mode_left_right).performClick();
		t.pageView.setCharOffset(0);
		render(t.pageView);
		float onFirstPage = Float.parseFloat(t.progressText.getText().toString().replace("%", ""));
		assertTrue(onFirstPage > 50 && onFirstPage < 75);
		// Offsets count text without newlines, matching the wrapped lines, so this is the last
		// character.
		t.pageView.setCharOffset(t.currentText.replace("\n", "").length() - 1);
		render(t.pageView);
		assertEquals("75.00%", t.progressText.getText().toString());
	}

	@Test
	public void fontSizeStepsByTwoWithinTenToThirty() {
		// Stored before the reader opens, so the reader starts from 28.
		prefs("read_setting").edit().putFloat("fontSize", 28).commit();
		Text t = reader(1).get();
		// 28 + 2 reaches the ceiling of 30, which swaps the plus button to its disabled drawable;
		// a further click leaves 30.
		t.fontIncreaseButton.performClick();
		assertEquals(30f, t.fontSize, 0f);
		assertEquals(R.drawable.setting_shezhi_font_size_jia_disable, shadowOf(t.fontIncreaseButton.getBackground()).getCreatedFromResId());
		t.fontIncreaseButton.performClick();
		assertEquals(30f, prefs("read_setting").getFloat("fontSize", 0), 0f);
		// From 30, ten steps of 2 reach 10, and the eleventh click is held at the floor.
		for (int i = 0; i < 11; i++) {
			t.fontDecreaseButton.performClick();
		}
		assertEquals(10f, prefs("read_setting").getFloat("fontSize", 0), 0f);
		assertEquals(R.drawable.setting_shezhi_font_size_jian_disable, shadowOf(t.fontDecreaseButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.setting_shezhi_font_size_jia_bg, shadowOf(t.fontIncreaseButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void chaptersStayWithinTheBook() {
		Text t = reader(1, "bottomtype", 2).get();
		// On chapter 1, previous stays put and shows a toast.
		t.findViewById(R.id.text_navigation_iv_pre).performClick();
		assertEquals(1, t.fileNum);
		assertEquals("已是第一章", ShadowToast.getTextOfLatestToast());
		// From chapter 1, three clicks reach chapter 4 and the fourth is refused with a toast and
		// a dialog; idle lets chapter loading finish.
		for (int i = 0; i < 4; i++) {
			t.findViewById(R.id.text_navigation_iv_next).performClick();
		}
		idle();
		assertEquals(4, t.fileNum);
		assertEquals("第四章 天晴以后", t.chapterTitle);
		assertEquals("已是最后一章", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aBookmarkIsADuplicateOnlyForTheSameChapterAndOffset() {
		Text t = reader(1).get();
		selectPage(t, 1);
		t.addBookmarkButton.performClick();
		// The same page and chapter a second time is rejected as a duplicate.
		t.addBookmarkButton.setEnabled(true);
		t.addBookmarkButton.performClick();
		assertEquals("该书签已存在", ShadowToast.getTextOfLatestToast());
		selectPage(t, 2);
		t.addBookmarkButton.performClick();
		// Page 2 again, but in chapter 2, so it counts as new: ch1/p1, ch1/p2 and ch2/p2 make 3.
		t.openChapter(2, true, false);
		idle();
		selectPage(t, 2);
		t.addBookmarkButton.performClick();
		assertEquals("加入书签成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, t.bookmarkCursor.getCount());
	}
}
