/*
 * Handles Handler messages for BookInformation: what 1 shows the logo layout; what 2 hides it, or
 * opens the contents and finishes when "showinfo" is false.
 */
package com.veldalio.book;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InfoMessageCallback implements Handler.Callback {

	final BookInformation information;

	InfoMessageCallback(BookInformation information) {
		this.information=information;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				information.logoLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				if(!information.showSettings.getBoolean("showinfo", true)) {
					information.openContent();
					information.finish();
					break;
				}
				information.logoLayout.setVisibility(View.GONE);
				break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}


}
