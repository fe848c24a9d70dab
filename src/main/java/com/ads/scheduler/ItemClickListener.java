/*
 * Opens the detail screen for the ad bound to this listener. AdWallMessageHandler creates a new
 * listener for each ad shown and reaches the activity through its view.
 */
package com.ads.scheduler;

import android.view.View;

import com.ads.detail.AdDetailOpener;
import com.app.install.AdInfo;

class ItemClickListener implements View.OnClickListener {
	final AdWallMessageHandler owner;
	private final AdInfo wallAd;
	ItemClickListener(AdWallMessageHandler adWallMessageHandler, AdInfo wallAd) {
		this.owner=adWallMessageHandler;
		this.wallAd = wallAd;
	}
	@Override
	public void onClick(View v) {
		AdDetailOpener.create(owner.owner.activity, wallAd, false).open();
	}
}
