package com.veldalio.book;

import com.veldalio.core.AppUtils;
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
	public void onPageChanged(int current, int total) {
		// current is a zero-based page index, so the last page reaches 100: page 4 of 10 gives
		// 50.0.
		text.scrollPercent = 100.0f * (current + 1) / total;
		// Set only when the page percent is exactly 100 and fileNum equals the chapter list
		// size.
		if (text.fileNum == text.chapters.size() && text.scrollPercent == 100.0f) {
			text.readSettings.putBoolean("hasreadallbook", true);
		}
		// progressPercent and progressFraction map the in-chapter percent onto the whole book.
		text.progressText.setText(AppUtils.formatPercent(text.progressPercent + text.progressFraction
				* text.scrollPercent));
	}

	// jump上一個CHAPTER
	@Override
	public void onReachFirst() {
		// The field is decremented before the call, so openChapter and later reads see the new
		// chapter.
		text.openChapter(--text.fileNum, true, true);
	}

	// jump下一個CHAPTER
	@Override
	public void onReachLast() {
		// The field is incremented before the call, so openChapter and later reads see the new
		// chapter.
		text.openChapter(++text.fileNum, true, false);
	}
}
