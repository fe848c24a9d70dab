package com.ads.install;

import android.content.Context;

import com.app.install.AdInstaller;

/**
 * A package removed: the SDK's record of its install is reset, so the ad reads as not installed.
 */
public class UninstallHandler {

    public void handleUninstall(final Context context, final String packageName) {
        new AdInstaller(context).remove(packageName);
    }
}
