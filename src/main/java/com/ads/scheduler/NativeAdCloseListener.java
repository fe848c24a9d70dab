/*
 * Close button listener for the native ad dialog; unlike the other two buttons, it only dismisses
 * and does not call NativeAdCallback.
 */
package com.ads.scheduler;

import android.view.View;

import com.app.dialog.DismissTarget;

class NativeAdCloseListener implements View.OnClickListener {

    private final DismissTarget dismissTarget;

    NativeAdCloseListener(final DismissTarget dismissTarget) {
        this.dismissTarget = dismissTarget;
    }

    @Override
    public void onClick(final View v) {
        dismissTarget.dismiss();
    }
}
