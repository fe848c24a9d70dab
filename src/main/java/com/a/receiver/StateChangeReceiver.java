package com.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ads.scheduler.AdManager;
import com.ads.scheduler.PushNoticeManager;
import com.app.install.AdInfo;

/**
 * The app's receiver: packages added and removed, connectivity changes, the push alarm and the
 * taps on push notices all go to AdManager.handleBroadcast.
 */
public class StateChangeReceiver extends BroadcastReceiver {

    /** The inform action: the push alarm and the taps on push notices come with it. */
    public static final String ACTION_INFORM = "com.a.receiver.INFORM";

    /** Sent within the app when an ad's status changes; extra "ad" holds the AdInfo. */
    public static final String ACTION_STATE_CHANGED = "com.a.receiver.STATE_CHANGED";

    /** The application context the receiver was registered with at run time. */
    private static Context registeredIn;

    /**
     * Also receives the package broadcasts at run time: apps for Android 8 and later get them
     * no more through the manifest.
     */
    public static void register(final Context context) {
        final Context app = context.getApplicationContext();
        if (app != registeredIn) {
            registeredIn = app;
            final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            app.registerReceiver(new StateChangeReceiver(), filter);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AdManager.handleBroadcast(context, intent, new PushNoticeManager(context).prefs.getString("inform_action", ""));
    }

    public static void sendStateChanged(final Context context, final AdInfo ad) {
        context.sendBroadcast(new Intent(ACTION_STATE_CHANGED).setPackage(context.getPackageName()).putExtra("ad", ad));
    }
}
