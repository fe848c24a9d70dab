/*
 * Asks the handler to draw an ad, then advances the shared index, wrapping to 0 after the last ad.
 */
package com.ads.scheduler;

class RotateTask implements Runnable {
	final AdWallView owner;
	RotateTask(AdWallView view) {
		this.owner = view;
	}
	@Override
	public void run() {
		owner.handler.obtainMessage().sendToTarget();
		owner.index++;
		if(owner.index >= owner.ads.size()) owner.index = 0;
	}
}
