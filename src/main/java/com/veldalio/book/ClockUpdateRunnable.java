/*
 * Writes the current time into the reader's clock text, then reposts the reader's clockRunnable on
 * its handler one second later.
 */
package com.veldalio.book;

import com.veldalio.core.AppUtils;

class ClockUpdateRunnable implements Runnable {
	final Text text;

	ClockUpdateRunnable(Text text) {
		this.text = text;
	}

	@Override
	public void run() {
		this.text.timeText.setText(AppUtils.getCurrentTime());
		this.text.handler.postDelayed(this.text.clockRunnable, 1000L);
	}
}
