package com.veldalio.book;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Does the same as DismissOverlayListener and hides text.guidePager with GONE.
 */
class DismissPanelListener implements OnClickListener {

	final Text text;

	DismissPanelListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.guidePager.setVisibility(View.GONE);
	}

}
