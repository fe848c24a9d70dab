/*
 * Changes the reading font size in steps of 2 within 10 to 30 and updates the plus and minus
 * button backgrounds. It then rewraps the text so the same passage stays at the top of the list,
 * passes the size to the page view and stores it.
 */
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
		this.text.readSettings.put("haschangefontsize", true);
		// Starts from the stored size rather than the field, so readSettings holds the reference value.
		this.text.fontSize = this.text.readSettings.get("fontSize", 20.0F);
		// Example: a stored 20 plus one step gives 22; a stored 30 plus one step gives 32, which
		// is clamped to 30 and shows the plus button disabled. Other ids leave the size unchanged
		// but still rewrap.
		switch (view.getId()) {
		case R.id.text_setting_shezhi_ib_font_size_jia:
			this.text.fontSize += 2.0F;
			this.text.fontSizeAtMin = false;
			this.text.fontDecreaseButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jian_bg);
			if (this.text.fontSize >= 30.0F) {
				this.text.fontSize = 30.0F;
				this.text.fontIncreaseButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jia_disable);
			}
			break;
		case R.id.text_setting_shezhi_ib_font_size_jian:
			this.text.fontSize -= 2.0F;
			this.text.fontSizeAtMax = false;
			this.text.fontIncreaseButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jia_bg);
			if (this.text.fontSize <= 10.0F) {
				this.text.fontSize = 10.0F;
				this.text.fontDecreaseButton.setBackgroundResource(R.drawable.setting_shezhi_font_size_jian_disable);
			}
		}

		// The top row's character offset is read before setPages, because rewrapping changes which
		// row holds that text; getPageForOffset maps it back to a row afterwards.
		this.text.savedOffset = this.text.pageAdapter.getCharOffset(this.text.textListView.getFirstVisiblePosition());
		this.text.pageAdapter.setPages(AppUtils.wrapText(this.text.currentText, this.text.fontSize, this.text.textListView.getMeasuredWidth() - this.text.textListView.getPaddingLeft() - this.text.textListView.getPaddingRight(), this.text.textListView.getMeasuredHeight()));
		this.text.pageAdapter.setTextSize(this.text.fontSize);
		this.text.listPosition = this.text.pageAdapter.getPageForOffset(this.text.savedOffset);
		this.text.textListView.setSelection(this.text.listPosition);
		this.text.pageView.setTextSizeSp(this.text.fontSize);
		this.text.readSettings.put("fontSize", this.text.fontSize);
	}
}
