package com.veldalio.book;

import android.view.View;

import com.zaocan.yysp.R;

class ScreenOrientationClickListener implements View.OnClickListener {
	final Text text;

	ScreenOrientationClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// 1 is portrait, 0 landscape; unknown ids fall back to portrait.
		switch (view.getId()) {
		case R.id.text_setting_shezhi_tv_screen_orientation_portrait:
			this.text.screenOrientation = 1;
			break;
		case R.id.text_setting_shezhi_tv_screen_orientation_landscape:
			this.text.screenOrientation = 0;
			// Only the landscape choice sets the change flag.
			this.text.readSettings.put("haschangescreenorientation", true);
			break;
		default:
			this.text.screenOrientation = 1;
		}

		this.text.setScreenOrientation(this.text.screenOrientation);
	}
}
