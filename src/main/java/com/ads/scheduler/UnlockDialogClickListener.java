/*
 * Download button of the eye-protect dialog: it dismisses the dialog and then opens the detail
 * view for the ad shown. The dismissal also fires DialogDismissListener, so the eye-protect timer
 * restarts.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ads.detail.AdDetailOpener;
import com.app.install.AdInfo;

class UnlockDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Activity activity;
    private final AdInfo adInfo;

    UnlockDialogClickListener(final Dialog dialog, final Activity activity, final AdInfo ad) {
        this.dialog = dialog;
        this.activity = activity;
        this.adInfo = ad;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        AdDetailOpener adDetailOpener = AdDetailOpener.create(activity, adInfo, false);
        adDetailOpener.open();
    }
}
