package com.ads.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Random;

import common.time.DateUtil;
import common.util.Preferences;
import lib.app.PackageUtil;
import lib.http.HttpUtil;
import lib.util.ProgressNotification;
import com.a.receiver.StateChangeReceiver;
import com.ads.net.AdService;
import com.app.install.Notice;

/**
 * Push notices: the alarm that asks for one, at most one a day, picked from the server's list.
 */
public class PushNoticeManager {

    /** Whether the SDK pushes notices at all. */
    public static boolean enabled = true;
    /** The notice shown last, if any. */
    static ProgressNotification notification;

    private final Context context;
    /** "inform_action": the action the alarm and the notices are sent with; "lastpushtime". */
    public final Preferences prefs;

    public PushNoticeManager(final Context context) {
        this.context = context;
        prefs = new Preferences(context, "ad");
    }

    /**
     * Sets the alarm (replacing an earlier one) that sends the inform action to
     * StateChangeReceiver half an hour from now.
     */
    void scheduleAd() {
        final Intent intent = new Intent(context, StateChangeReceiver.class).setAction(prefs.getString("inform_action", ""));
        final PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, pending);
    }

    boolean hasTodayNotify() {
        return DateUtil.isSameDay(prefs.getLong("lastpushtime", 0L));
    }

    /**
     * One notice of the server's list, picked at random; null when there is none or the server
     * can't be reached.
     */
    Notice getRandomShowAd() {
        try {
            final JSONArray list = new JSONObject(HttpUtil.fetchText(AdService.baseUrl + "notice.php?userid="
                    + AdManager.getUserId(context) + "&product=" + PackageUtil.getProductInfo(context)[0])).getJSONArray("notices");
            if (list.length() == 0) {
                return null;
            }
            final JSONObject item = list.getJSONObject(new Random().nextInt(list.length()));
            final JSONObject info = item.getJSONObject("info");
            final Notice notice = new Notice();
            notice.id = item.getInt("id");
            notice.type = item.getString("type");
            notice.info.url = info.getString("url");
            notice.info.notifyTitle = info.optString("notifyTitle");
            notice.info.notifyText = info.optString("notifyText");
            notice.info.imageUrl = info.optString("imageUrl");
            notice.info.flags = info.optInt("flags");
            return notice;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
