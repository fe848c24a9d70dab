/*
 * Click handler for the ad button in AdManager.showNativeAd's dialog: it opens the detail view for
 * the chosen ad and then dismisses the dialog through its DismissTarget.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.view.View;

import com.ads.detail.AdDetailOpener;
import com.app.dialog.DismissTarget;
import com.app.install.AdInfo;

class ChapterAdClickListener implements View.OnClickListener {

    private final Activity activity;
    private final AdInfo adInfo;
    private final DismissTarget dismissTarget;

    ChapterAdClickListener(final Activity activity, final AdInfo adInfo, final DismissTarget dismissTarget) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.dismissTarget = dismissTarget;
    }

    @Override
    public void onClick(final View v) {
        final AdDetailOpener opener = AdDetailOpener.create(activity, adInfo, false);
        opener.open();
        dismissTarget.dismiss();
    }
}
