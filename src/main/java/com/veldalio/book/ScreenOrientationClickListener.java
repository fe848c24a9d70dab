/*
 * Sets the reader to portrait or landscape from the settings buttons and applies the choice
 * through setScreenOrientation.
 */
package com.veldalio.book;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.zaocan.yysp.R;

class ScreenOrientationClickListener implements View.OnClickListener {
	final Text text;

	ScreenOrientationClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Unknown ids fall back to portrait.
		switch (view.getId()) {
		case R.id.text_setting_shezhi_tv_screen_orientation_portrait:
			this.text.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		// Only landscape sets haschangescreenorientation; choosing portrait leaves the flag as it
		// was.
		case R.id.text_setting_shezhi_tv_screen_orientation_landscape:
			this.text.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			this.text.readSettings.put("haschangescreenorientation", true);
			break;
		default:
			this.text.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		this.text.setScreenOrientation(this.text.screenOrientation);
	}
}
