package com.ads.install;

import android.content.Context;

import com.app.install.AdInstaller;

/**
 * A package removed: the SDK's download record of it is reset, so a new download starts over.
 */
public class UninstallHandler {

    public void handleUninstall(final Context context, final String packageName) {
        new AdInstaller(context).remove(packageName);
    }
}
