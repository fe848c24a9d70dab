/*
 * Shows the bookmark popup anchored at the tapped view and gives the bookmark button its
 * setting_shuqian_after background.
 */
package com.veldalio.book;

import android.view.View;

import com.zaocan.yysp.R;

class BookmarkListClickListener implements View.OnClickListener {
	final Text text;

	BookmarkListClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		this.text.showBookmarkPopup(view);
		this.text.bookmarkButton.setBackgroundResource(R.drawable.setting_shuqian_after);
	}
}
