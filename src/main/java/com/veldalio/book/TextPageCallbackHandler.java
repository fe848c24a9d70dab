package com.veldalio.book;

import com.veldalio.util.FormatUtil;
import com.veldalio.view.PageEventListener;

/**
 * 分页控件回调接口实现类
 * 
 */
class TextPageCallbackHandler implements PageEventListener {

	final Text text;

	TextPageCallbackHandler(Text text) {
		this.text = text;
	}

	// 更新阅读进度
	@Override
	public void updateProgress(int current, int total) {
		// current is a zero-based page index, so the last page reaches 100: page 4 of 10 gives
		// 50.0.
		text.chapterPercent = 100.0f * (current + 1) / total;
		// Set only when the page percent is exactly 100 and currentChapter equals the chapter list
		// size.
		if (text.currentChapter == text.chapterList.size() && text.chapterPercent == 100.0f) {
			text.prefs.putBoolean("hasreadallbook", true);
		}
		// progressBase and progressScale map the in-chapter percent onto the whole book.
		text.progressText.setText(FormatUtil.formatPercent(text.progressBase + text.progressScale
				* text.chapterPercent));
	}

	// jump上一個CHAPTER
	@Override
	public void previousPage() {
		// The field is decremented before the call, so loadChapter and later reads see the new
		// chapter.
		text.loadChapter(--text.currentChapter, true, true);
	}

	// jump下一個CHAPTER
	@Override
	public void nextPage() {
		// The field is incremented before the call, so loadChapter and later reads see the new
		// chapter.
		text.loadChapter(++text.currentChapter, true, false);
	}
}
