/*
 * Switches the reader between pageMode 1 and pageMode 2 from the settings buttons, after closing
 * the popups.
 */
package com.veldalio.book;

import android.view.View;

import com.zaocan.yysp.R;

class PageModeClickListener implements View.OnClickListener {
	final Text text;

	PageModeClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		this.text.dismissPopups();
		switch (view.getId()) {
		case R.id.text_setting_shezhi_tv_page_mode_up_down:
			// Choosing the mode already in use returns early, which skips both setPageMode and the
			// haschangepagemode flag.
			if (this.text.pageMode == 1) {
				return;
			}

			this.text.pageMode = 1;
			this.text.readSettings.put("haschangepagemode", true);
			break;
		case R.id.text_setting_shezhi_tv_page_mode_left_right:
			if (this.text.pageMode == 2) {
				return;
			}

			this.text.pageMode = 2;
			this.text.readSettings.put("haschangepagemode", true);
		}

		// An unknown id falls through with pageMode unchanged and reapplies the current mode.
		this.text.setPageMode(this.text.pageMode);
	}
}
