/*
 * Background job run when the push timer fires. If no notice has been shown today, it picks a
 * random notice, replaces any current ongoing notification with one built from it, and reports the
 * display to the ad server. The notification's intent targets StateChangeReceiver with the action
 * that InformThread stored as "inform_action" and carries the notice as "adinfo", so
 * AdManager.handleBroadcast handles it. Afterwards scheduleAd plans the next run, whether or not a
 * notice was shown.
 */
package com.ads.scheduler;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import lib.app.PackageUtil;
import common.image.BitmapLoader;
import lib.http.HttpUtil;
import lib.util.Logger;
import lib.util.ProgressNotification;
import ui.res.AdResources;
import com.a.receiver.StateChangeReceiver;
import com.ads.net.AdService;
import com.app.install.Notice;

class PushNotifyThread extends Thread {

    private final Context context;

    PushNotifyThread(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final PushNoticeManager manager = new PushNoticeManager(context);

        //判断当天是否有广告
        if (!manager.hasTodayNotify()) {

            //随机选择广告
            final Notice ad = manager.getRandomShowAd();

            if (ad != null) {
                manager.prefs.putLong("lastpushtime", System.currentTimeMillis());
                //展示广告
                //判断是否已经有notification存在,若存在则删除
                if (null != PushNoticeManager.notification) {
                    PushNoticeManager.notification.cancel();
                }
                final Intent intent = new Intent(context, StateChangeReceiver.class).setAction(manager.prefs.getString("inform_action", ""));
                intent.putExtra("adinfo", ad);

                // Stored in the shared static field so that handleBroadcast and the next run can
                // cancel it.
                PushNoticeManager.notification = new ProgressNotification(context, ad.id, android.R.drawable.stat_sys_download, ad.info.notifyTitle, Notification.FLAG_ONGOING_EVENT, intent);

                //通知布局
                final RemoteViews view = new RemoteViews(context.getPackageName(), AdResources.NOTIFICATION_LAYOUT);

                //set icon
                String imageUrl = ad.info.imageUrl;

                // Loaded on this background thread; a null result falls back to the system
                // download icon.
                final Bitmap notifyBitmap = BitmapLoader.load(imageUrl);
                if (notifyBitmap != null) {
                    view.setImageViewBitmap(AdResources.NOTIFICATION_ICON, notifyBitmap);
                } else {
                    view.setImageViewResource(AdResources.NOTIFICATION_ICON, android.R.drawable.stat_sys_download);
                }

                //set title
                view.setTextViewText(AdResources.NOTIFICATION_TITLE, ad.info.notifyTitle);
                //set text
                view.setTextViewText(AdResources.NOTIFICATION_TEXT, ad.info.notifyText);

                PushNoticeManager.notification.show(view, ad.info.flags);

                //发送展示广告信息
                try {
                    final String[] appInfo = PackageUtil.getProductInfo(context);
                    // Request parameters are the user id, which may trigger registration, the
                    // product from getProductInfo and the notice id.
                    final String response = HttpUtil.fetchText(AdService.baseUrl + "announce_visit.php?userid=" + AdManager.getUserId(context) + "&product=" + appInfo[0] + "&ad=" + ad.id);
                    // A non-numeric response throws NumberFormatException, which the catch only
                    // prints, so the notification stays shown either way.
                    int flag = Integer.parseInt(response);
                    Logger.log(getClass(), "showAdNotification post：" + (flag == 1 ? "success" : "fail"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Also runs when today already had a notice or no notice was available.
        manager.scheduleAd();
    }
}
