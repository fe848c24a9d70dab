/*
 * Receives ad lists from the loader: fresh server results, or the cached ones.
 */
package com.ads.scheduler;

import java.util.ArrayList;

public interface AdWallCallback {
	void onLoaded(ArrayList ads);
	void onUpdated(ArrayList cacheAds);
}
