/*
 * Dismisses the given dialog; the eye-protect dialog's close icon uses it, and the dialog's
 * dismiss listener then restarts the timer.
 */
package com.ads.scheduler;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DialogDismissClickListener(final Dialog adDialog) {
        this.dialog = adDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
