package com.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ads.scheduler.NativeAdCallback;

/**
 * The native ad dialog. It keeps the app's callback: leaving the dialog with back (or a touch
 * outside) is a negative answer without a button.
 */
public class DismissTarget extends Dialog {

    private NativeAdCallback adCallback;

    public DismissTarget(final Context context, final int theme) {
        super(context, theme);
    }

    public void setAdCallback(final NativeAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (adCallback != null) {
            adCallback.onNegativeClick();
        }
    }
}
