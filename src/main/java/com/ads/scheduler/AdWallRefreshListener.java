/*
 * Single-method callback for asking a listener to refresh.
 */
package com.ads.scheduler;

public interface AdWallRefreshListener {
	void onRefresh();
}
