/*
 * Opens the settings popup anchored at the clicked view and sets setting_shezhi_after on the
 * settings button until ReaderPopupDismissListener resets it.
 */
package com.veldalio.book;

import android.view.View;

import com.zaocan.yysp.R;

class ReaderSettingClickListener implements View.OnClickListener {
	final Text text;

	ReaderSettingClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		this.text.showSettingPopup(view);
		this.text.settingsButton.setBackgroundResource(R.drawable.setting_shezhi_after);
	}
}
