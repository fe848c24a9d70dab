/*
 * Negative button listener for the native ad dialog.
 */
package com.ads.scheduler;

import android.view.View;

import com.app.dialog.DismissTarget;

class NativeAdNegativeListener implements View.OnClickListener {

    private final DismissTarget dismissTarget;
    private final NativeAdCallback callback;

    NativeAdNegativeListener(final DismissTarget dismissTarget, final NativeAdCallback callback) {
        this.dismissTarget = dismissTarget;
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        // Dismisses first, then passes the clicked view to onNegativeClickView when a callback was
        // given; onNegativeClick is not called here.
        dismissTarget.dismiss();
        if (callback != null) {
            callback.onNegativeClickView(v);
        }
    }
}
