package com.veldalio.book;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Hides text.guidePager with GONE, so it takes no layout space until shown again.
 */
class DismissOverlayListener implements OnClickListener {

	final Text text;

	DismissOverlayListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.guidePager.setVisibility(View.GONE);
	}

}
