/*
 * Drives one APK download from start to install hand-off. run marks the ad's tag as downloading
 * (1) in StatusStore, opens an ongoing notification and starts FileDownloader with this thread as
 * its listener. Each onProgress call either updates the percentage or ends the download: an error
 * sets the tag back to 0, while success records the file in AdInstaller, sets status 3, broadcasts
 * the change and starts the system installer. The notification and path fields are set in run and
 * read in onProgress, so progress callbacks must come after run has reached downloader.start.
 */
package com.ads.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import common.status.store.StatusStore;
import lib.download.core.DownloadDatabase;
import lib.download.core.FileDownloader;
import lib.download.core.callback.DownloadProgressListener;
import lib.util.PackageUtils;
import lib.util.ProgressNotification;
import com.a.receiver.StateChangeReceiver;
import com.app.install.AdInfo;
import com.app.install.AdInstaller;
import com.app.install.Notice;

/**
 * Downloads an ad's APK with a progress notification, records it in AdInstaller (so that its
 * install is reported) and hands it to the system installer.
 */
public class DownloadThread extends Thread implements DownloadProgressListener {

    private final Context context;
    private final AdInfo ad;
    private final StatusStore store;
    private ProgressNotification notification;
    private String path;

    public DownloadThread(final Context context, final AdInfo ad) {
        this.context = context;
        this.ad = ad;
        store = new StatusStore(context);
    }

    /**
     * An apk notice: recorded as an ad of type 1 (a push), its package read from the APK.
     */
    public DownloadThread(final Context context, final Notice notice) {
        this(context, new AdInfo());
        ad.adId = notice.id;
        ad.type = 1;
        ad.title = notice.info.notifyTitle;
        ad.apkUrl = notice.info.url;
        // The "notice" prefix keeps a notice download's status tag apart from ad tags, which
        // AdService defaults to "ad" plus the adId.
        ad.chapter = "notice" + notice.id;
    }

    @Override
    public void run() {
        store.setStatus(ad.chapter, 1);
        // The notification id is the URL's hashCode, so two downloads of the same URL share one
        // notification.
        notification = new ProgressNotification(context, ad.apkUrl.hashCode(), android.R.drawable.stat_sys_download,
                ad.title, Notification.FLAG_ONGOING_EVENT, new Intent());
        final FileDownloader downloader = new FileDownloader(context, ad.apkUrl, new DownloadDatabase(context), this);
        path = downloader.getSavePath();
        downloader.start();
    }

    @Override
    public void onProgress(final int totalDownload, final int totalSize, final int status, final boolean error) {
        if (status == STATUS_RUNNING) {
            // The 100L makes the product a long, so files over about 21 MB cannot overflow int;
            // for example, 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%".
            notification.update(ad.title, totalDownload * 100L / totalSize + "%", Notification.FLAG_ONGOING_EVENT);
            return;
        }
        notification.cancel();
        if (error) {
            store.setStatus(ad.chapter, 0);
            return;
        }
        // Ads built from a notice have no package name, so it and the version are read from the
        // downloaded archive; if the archive can't be read, both stay unset.
        if (ad.packageName == null) {
            final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info != null) {
                ad.packageName = info.packageName;
                ad.versionCode = info.versionCode;
            }
        }
        // The download is recorded before the installer is started, so the record already exists
        // when the install is reported.
        new AdInstaller(context).addDownload(ad, path);
        store.setStatus(ad.chapter, 3);
        ad.status = 3;
        StateChangeReceiver.sendStateChanged(context, ad);
        PackageUtils.installApk(context, path);
    }
}
