package com.veldalio.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs animatePage's messages on the UI thread: what 0 redraws a frame, 1 ends a turn forward and
 * 2 a turn back, each ending the drag.
 */
class PageTurnHandler extends Handler {

	final BookPageView view;

	PageTurnHandler(BookPageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				view.currentPage++;
				view.dragState = DragState.None;
				break;
			case 2:
				view.currentPage--;
				view.dragState = DragState.None;
				break;
		}
		view.invalidate();
	}
}
