/*
 * Confirm button of the eye-protect dialog. It dismisses the dialog and turns the prompt flag off,
 * so the timer restarted by the dismiss listener finds it off and shows nothing until onAppOpen
 * turns it back on.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class PromptCloseClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Activity activity;

    PromptCloseClickListener(final Dialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AdManager.setEyeProtectPrompt(activity, false);
    }
}
