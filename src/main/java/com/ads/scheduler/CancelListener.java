/*
 * After dismissing the dialog, finishes the host activity when a type 3 or 4 coin dialog is
 * cancelled, for example with the back key.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	private final Activity activity;
	
	CancelListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
	
}
