/*
 * Waits for the bookmark button's drop animation, started by AddBookmarkClickListener, to end and
 * then closes the reader's popups through the owning Text; start and repeat do nothing.
 */
package com.veldalio.book;

import android.view.animation.Animation;

class AddBookmarkAnimationListener implements Animation.AnimationListener {
	final AddBookmarkClickListener parent;

	AddBookmarkAnimationListener(AddBookmarkClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.parent.text.dismissPopups();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
