/*
 * Handles the dialog's second button: it closes the dialog, then for types 3 and 4 opens
 * AdManager's ad dialog with the matching dismiss listener, and for any other type opens the coin
 * dialog.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class RemoveAdClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final int type;
	private final Activity activity;

	RemoveAdClickListener(Dialog dialog, int type, Activity activity){
		this.dialog = dialog;
		this.type = type;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(type == 3) {
			AdManager.showAdDialog(activity, AdWallView.dismissListener);
		} else if(type == 4) {
			AdManager.showAdDialog(activity, AdManager.dismissListener);
		} else {
			AdManager.showCoinDialog(activity);
		}
	}

}
