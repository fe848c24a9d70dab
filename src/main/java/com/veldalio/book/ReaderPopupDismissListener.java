/*
 * When the popup window closes, gives the settings button back the setting_shezhi_bg background
 * that ReaderSettingClickListener replaced.
 */
package com.veldalio.book;

import android.widget.PopupWindow;

import com.zaocan.yysp.R;

class ReaderPopupDismissListener implements PopupWindow.OnDismissListener {
	final Text text;

	ReaderPopupDismissListener(Text text) {
		this.text = text;
	}

	@Override
	public void onDismiss() {
		this.text.settingsButton.setBackgroundResource(R.drawable.setting_shezhi_bg);
	}
}
