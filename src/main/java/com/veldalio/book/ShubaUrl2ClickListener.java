/*
 * Opens the link in the shuba_url2 string resource through LinkLauncher, with the reader activity
 * as context.
 */
package com.veldalio.book;

import android.view.View;

import browser.util.LinkLauncher;

import com.zaocan.yysp.R;

class ShubaUrl2ClickListener implements View.OnClickListener {
	final Text text;

	ShubaUrl2ClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		LinkLauncher.openUrl(this.text, this.text.getResources().getString(R.string.shuba_url2));
	}
}
