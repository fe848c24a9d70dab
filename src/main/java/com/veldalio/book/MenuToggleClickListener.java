/*
 * Closes the reader's popups only when the menu is showing; with the menu hidden, a click does
 * nothing.
 */
package com.veldalio.book;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
	final Text text;

	MenuToggleClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		if (this.text.menuShowing) {
			this.text.dismissPopups();
		}

	}
}
