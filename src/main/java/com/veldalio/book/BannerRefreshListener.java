/*
 * When the ad banner refreshes, tells the reader's page view to keep its current position.
 */
package com.veldalio.book;

import com.ads.scheduler.AdWallRefreshListener;

class BannerRefreshListener implements AdWallRefreshListener {
	final Text text;

	BannerRefreshListener(Text text) {
		this.text = text;
	}

	@Override
	public void onRefresh() {
		this.text.pageView.setKeepPosition(true);
	}
}
