package com.ads.scheduler;

import android.content.Context;

class InformThread extends Thread {

    private final Context context;
    private final String action;

    InformThread(final Context context, final String action) {
        this.context = context;
        this.action = action;
    }

    /**
     * When enabled, makes sure the user id is known, stores the inform action
     * and schedules the next ad.
     */
    @Override
    public void run() {
        if (PushNoticeManager.enabled) {
            AdManager.getUserId(context);
            final PushNoticeManager manager = new PushNoticeManager(context);

            manager.prefs.putString("inform_action", action);

            manager.scheduleAd();
        }
    }
}
