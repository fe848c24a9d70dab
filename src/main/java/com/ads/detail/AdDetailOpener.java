package com.ads.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import lib.util.Logger;
import com.ads.download.DownloadThread;
import com.ads.scheduler.AdManager;
import com.app.install.AdInfo;

/**
 * Opens an ad: its app when this version (or a newer one) is installed, earning its points once a
 * day; else downloads and installs it.
 */
public class AdDetailOpener {

    /** The AdRecord type of "ran the ad's app today". */
    private static final int TYPE_RUN = 1;

    private final Context context;
    private final AdInfo ad;
    private final boolean silent;

    private AdDetailOpener(final Context context, final AdInfo ad, final boolean silent) {
        this.context = context;
        this.ad = ad;
        this.silent = silent;
    }

    /**
     * @param silent true: no toast telling that the download started
     */
    public static AdDetailOpener create(final Context context, final AdInfo ad, final boolean silent) {
        return new AdDetailOpener(context, ad, silent);
    }

    public void open() {
        final PackageManager pm = context.getPackageManager();
        try {
            if (pm.getPackageInfo(ad.packageName, 0).versionCode >= ad.versionCode) {
                final Intent launch = pm.getLaunchIntentForPackage(ad.packageName);
                if (launch != null) {
                    context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    AdManager.rewardDaily(context, ad.packageName, TYPE_RUN, ad.points);
                }
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        new DownloadThread(context, ad).start();
        if (!silent) {
            Logger.log(context, "开始下载：" + ad.title);
        }
    }
}
