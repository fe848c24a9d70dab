/*
 * Opens the link in the shuba_url4 string resource through LinkLauncher when clicked, with the
 * book information activity as context.
 */
package com.veldalio.book;

import android.view.View;

import browser.util.LinkLauncher;

import com.zaocan.yysp.R;

class ShubaUrl4ClickListener implements View.OnClickListener {
	final BookInformation information;

	ShubaUrl4ClickListener(BookInformation information) {
		this.information = information;
	}

	@Override
	public void onClick(View view) {
		LinkLauncher.openUrl(this.information, this.information.getResources().getString(R.string.shuba_url4));
	}
}
