/*
 * Maps each read-mode button to a mode number from 1 to 6 and applies it through applyReadMode; an
 * unknown id falls back to mode 1.
 */
package com.veldalio.book;

import android.view.View;

import com.zaocan.yysp.R;

class ReadModeClickListener implements View.OnClickListener {
	final Text text;

	ReadModeClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		// Every button except baitian sets haschangereadmode. Choosing baitian, mode 1, leaves the
		// flag as it was instead of clearing it.
		if (view.getId() != R.id.text_setting_shezhi_tv_read_mode_baitian) {
			this.text.readSettings.put("haschangereadmode", true);
		}

		switch (view.getId()) {
		case R.id.text_setting_shezhi_tv_read_mode_baitian:
			this.text.readMode = 1;
			break;
		case R.id.text_setting_shezhi_tv_read_mode_heiye:
			this.text.readMode = 2;
			break;
		case R.id.text_setting_shezhi_tv_read_mode_huyan:
			this.text.readMode = 3;
			break;
		case R.id.text_setting_shezhi_tv_read_mode_huaijiu:
			this.text.readMode = 4;
			break;
		case R.id.text_setting_shezhi_tv_read_mode_qingxin:
			this.text.readMode = 5;
			break;
		case R.id.text_setting_shezhi_tv_read_mode_shaonv:
			this.text.readMode = 6;
			break;
		default:
			this.text.readMode = 1;
		}

		this.text.applyReadMode(this.text.readMode);
	}
}
