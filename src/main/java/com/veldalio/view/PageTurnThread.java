package com.veldalio.view;

/**
 * Plays the rest of a page turn off the UI thread; PageTurnHandler ends it.
 */
class PageTurnThread extends Thread {

	final BookPageView view;

	PageTurnThread(BookPageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Drawing keeps onDraw drawing the curl and onScroll from starting another turn.
		view.dragState = DragState.Drawing;
		view.animatePage();
	}
}
