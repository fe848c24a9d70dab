/*
 * Receives the positive and negative button clicks from AdManager.showNativeAd's dialog.
 */
package com.ads.scheduler;

import android.view.View;

public interface NativeAdCallback {

    void onPositiveClick();

    void onPositiveClickView(final View view);

    void onNegativeClick();

    void onNegativeClickView(final View view);

}
