/*
 * Closes the coin dialog and does nothing else; used for its dismiss button.
 */
package com.ads.scheduler;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;
	
	DismissClickListener(Dialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
