package com.veldalio.book;

import android.view.View;

import com.veldalio.core.AppUtils;
import com.zaocan.yysp.R;

class FontSizeClickListener implements View.OnClickListener {
	final Text text;

	FontSizeClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		this.text.prefs.put("haschangefontsize", true);
		// Starts from the stored size rather than the field, so prefs holds the reference value.
		this.text.fontSize = this.text.prefs.get("fontSize", 20.0F);
		// Steps of 2, clamped to 10..30; e.g. 28 plus 2 is 30, which disables the plus button.
		switch (view.getId()) {
		case R.id.text_setting_shezhi_ib_font_size_jia:
			this.text.fontSize += 2.0F;
			this.text.fontSizeAtMin = false;
			this.text.fontSizeDownButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jian_bg);
			if (this.text.fontSize >= 30.0F) {
				this.text.fontSize = 30.0F;
				this.text.fontSizeUpButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jia_disable);
			}
			break;
		case R.id.text_setting_shezhi_ib_font_size_jian:
			this.text.fontSize -= 2.0F;
			this.text.fontSizeAtMax = false;
			this.text.fontSizeUpButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jia_bg);
			if (this.text.fontSize <= 10.0F) {
				this.text.fontSize = 10.0F;
				this.text.fontSizeDownButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jian_disable);
			}
		}

		// Captured before rewrapping, since row positions change with the new size.
		this.text.charOffset = this.text.pageAdapter.getCharOffset(this.text.listView.getFirstVisiblePosition());
		this.text.pageAdapter.setLines(AppUtils.wrapText(this.text.chapterText, this.text.fontSize, this.text.listView.getMeasuredWidth() - this.text.listView.getPaddingLeft() - this.text.listView.getPaddingRight(), this.text.listView.getMeasuredHeight()));
		this.text.pageAdapter.setFontSize(this.text.fontSize);
		// Maps the saved offset back to a row so the same text stays on top.
		this.text.listPosition = this.text.pageAdapter.getPositionForOffset(this.text.charOffset);
		this.text.listView.setSelection(this.text.listPosition);
		this.text.pageView.setFontSize(this.text.fontSize);
		// Saved last; the next click reads this value as its starting point.
		this.text.prefs.put("fontSize", this.text.fontSize);
	}
}
