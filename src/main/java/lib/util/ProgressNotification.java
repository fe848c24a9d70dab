/*
 * Keeps one Notification.Builder and re-posts it under a fixed id on each show or update, so every
 * call replaces the previous notice instead of adding another. The builder is mutated in place, so
 * title, text and custom view carry over between calls. The flags given last are OR-ed into each
 * freshly built Notification.
 */
package lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * One notification of the app, by its id. A tap sends the given intent as a broadcast.
 */
public class ProgressNotification {

    private static final String CHANNEL = "ads";
    private final NotificationManager manager;
    private final Notification.Builder builder;
    private final int id;
    /**
     * Flags from the constructor or the latest show or update, applied on every post.
     */
    private int flags;

    /**
     * @param flags Notification flags (e.g. FLAG_ONGOING_EVENT) until show or update gives others
     */
    public ProgressNotification(final Context context, final int id, final int icon, final String title, final int flags, final Intent intent) {
        this.id = id;
        this.flags = flags;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel, so the channel is created before the
        // builder that uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Ads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The broadcast's request code is the notification id, so each id keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras from the latest intent.
        builder.setSmallIcon(icon).setContentTitle(title).setTicker(title)
                .setContentIntent(PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public void show(final RemoteViews view, final int flags) {
        this.flags = flags;
        builder.setContent(view);
        notifyNow();
    }

    public void update(final String title, final String text, final int flags) {
        this.flags = flags;
        builder.setContentTitle(title).setContentText(text);
        notifyNow();
    }

    public void cancel() {
        manager.cancel(id);
    }

    private void notifyNow() {
        final Notification notification = builder.build();
        notification.flags |= flags;
        manager.notify(id, notification);
    }
}
