/*
 * Finishes the ShortcutActivity it holds when it runs.
 */
package com.veldalio.book;

class ShortcutFinishRunnable implements Runnable {
	final ShortcutActivity activity;

	ShortcutFinishRunnable(ShortcutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.finish();
	}
}
