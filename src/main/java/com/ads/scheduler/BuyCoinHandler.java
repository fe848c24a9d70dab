/*
 * Handles the delayed buy-check message from AdManager.checkBuyTimer: it adds showbuytime to the
 * stored read time and shows dialog 4 if coins are below the price.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import common.util.Preferences;

class BuyCoinHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        final Activity context = (Activity) message.obj;
        final Preferences pref = new Preferences(context, "ad");
        AdManager.addReadTime(context, pref.getLong("showbuytime", 0l));
        final int coins = pref.getInt("coins", 0);
        final int showbuycoin = pref.getInt("showbuycoin", 0);
        if (coins < showbuycoin) {
            AdWallView.showDialog(context, 4);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
