/*
 * Adds a bookmark for the reader's current position. It swaps and animates the button, then reads
 * the character offset and first visible text from the view that matches pageMode. A BookMark row
 * is inserted only if no row already has the same chapter and offset. After an insert, the cursor
 * behind the bookmark list is requeried so the list shows the new row.
 */
package com.veldalio.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veldalio.prefs.AppLog;
import com.veldalio.core.AppUtils;
import com.zaocan.yysp.R;

class AddBookmarkClickListener implements View.OnClickListener {
	final Text text;

	AddBookmarkClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Stays 0 for any pageMode other than 1 or 2, so such a bookmark points at the chapter
		// start with empty info.
		int charOffset = 0;
		this.text.addBookmarkButton.setBackgroundResource(R.drawable.setting_jiarushuqian_after);
		Animation ani = AnimationUtils.loadAnimation(this.text, R.anim.drop_from_up);
		ani.setAnimationListener(new AddBookmarkAnimationListener(this));
		this.text.addBookmarkButton.startAnimation(ani);
		// Further taps do nothing until ReaderMenuTouchListener enables the button again when the
		// menu opens.
		this.text.addBookmarkButton.setEnabled(false);
		String info = "";
		if(this.text.pageMode == 1) {
			charOffset = this.text.pageAdapter.getFirstVisibleCharOffset() ;
			info = this.text.pageAdapter.getFirstVisibleText();
		}else if(this.text.pageMode == 2) {
			charOffset = this.text.pageView.getCharsBeforeCurrent();
			info = this.text.pageView.getFirstLine();
		}
		Cursor existing = this.text.database.rawQuery("select * from BookMark where chapterNum = " + this.text.fileNum + " and charOff = " + charOffset, null);
		boolean exists = existing.moveToFirst();
		existing.close();
		if (exists) {
			AppLog.showToast(this.text, "该书签已存在");
		} else {
			ContentValues cv = new ContentValues();
			cv.put("chapterNum", this.text.fileNum);
			cv.put("charOff", charOffset);
			cv.put("markTitle", this.text.chapterTitle);
			cv.put("markInfo", info);
			cv.put("markTime", AppUtils.getCurrentDate());
			this.text.database.insert("BookMark", null, cv);
			this.text.bookmarkCursor.requery();
			AppLog.showToast(this.text, "加入书签成功");
		}

	}
}
