package com.ads.scheduler;

import java.util.ArrayList;

/**
 * A callback bridge between AdWallLoader and AdWallView.
 * When ad data is loaded or refreshed, it pushes the list into the AdWallView.
 *
 * @see AdWallLoader
 * @see AdWallView
 */
class AdListCallback implements AdWallCallback {

    /** Reference to the owning AdWallView */
    final AdWallView outer;

    AdListCallback(final AdWallView outer) {
        this.outer = outer;
    }

    @Override
    public void onLoaded(final ArrayList ads) {
        outer.setAds(ads);
    }

    @Override
    public void onUpdated(final ArrayList ads) {
        outer.setAds(ads);
    }
}
