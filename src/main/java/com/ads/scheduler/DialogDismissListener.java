/*
 * Restarts the eye-protect timer with the same activity whenever the eye-protect dialog closes, so
 * the prompt returns after another eyesprotecttime interval.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    private final Activity activity;

    DialogDismissListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdManager.startEyeProtectTimer(activity);
    }
}
