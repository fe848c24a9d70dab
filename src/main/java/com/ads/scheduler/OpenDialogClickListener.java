/*
 * Opens the type 1 coin dialog, which offers ad removal, when the wall's close button is clicked.
 */
package com.ads.scheduler;

import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {
	final AdWallView owner;
	OpenDialogClickListener(AdWallView adWallView) {
		this.owner=adWallView;
	}

	@Override
	public void onClick(View v) {
		AdWallView.showDialog(owner.activity, 1);
	}
}
