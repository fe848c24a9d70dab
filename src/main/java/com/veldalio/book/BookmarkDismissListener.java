/*
 * When the bookmark popup closes, resets the activity's bookmark button to its normal background
 * drawable.
 */
package com.veldalio.book;

import android.widget.PopupWindow;

import com.zaocan.yysp.R;

class BookmarkDismissListener implements PopupWindow.OnDismissListener {

	final Text text;

	BookmarkDismissListener(Text text) {
		this.text=text;
	}

	@Override
	public void onDismiss() {
		text.bookmarkButton
				.setBackgroundResource(R.drawable.setting_shuqian_bg);
	}


}
