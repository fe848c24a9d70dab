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
    final AdWallView owner;

    AdListCallback(final AdWallView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(final ArrayList ads) {
        owner.setAds(ads);
    }

    @Override
    public void onUpdated(final ArrayList ads) {
        owner.setAds(ads);
    }
}
