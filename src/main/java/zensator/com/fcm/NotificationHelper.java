package zensator.com.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import zensator.com.activities.splash.SplashActivity;
import zensator.com.model.PushMessage;
import zensator.com.network.Definitions;

/**
 * Creates the channel, then builds and posts notifications whose tap opens SplashActivity with the
 * raw push JSON. The three-argument constructor and getNotificationWithChannel need API 26, so
 * callers check the version first.
 */
@TargetApi(Build.VERSION_CODES.O)
class NotificationHelper extends ContextWrapper {

    private NotificationManager notifManager;

    public NotificationHelper(Context base, String channelId, String appName) {
        super(base);

        // create android channel
        createChannels(channelId, appName);
    }

    // used below Android 8.0, where no channel is created
    public NotificationHelper(Context base) {
        super(base);
    }


    /**
     * If a channel with this id already exists, the platform keeps its settings and updates mainly
     * the name. Lights, lockscreen and badge settings take effect only when the channel is first
     * created.
     */
    public void createChannels(String channelId, String appName) {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(channelId,
                appName, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.RED);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        androidChannel.setShowBadge(true);

        getManager().createNotificationChannel(androidChannel);
    }

    /**
     * A builder without a channel, for devices below Android 8.0 only.
     */
    public Notification.Builder getNotification(String title, String body, String pushMessage) {
        return new Notification.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setAutoCancel(true)
                .setContentIntent(getAction(pushMessage));
    }

    /**
     * channelId must name a channel that already exists; the three-argument constructor creates
     * it.
     */
    public Notification.Builder getNotificationWithChannel(String title, String body, String channelId, String pushMessage) {
        return new Notification.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setAutoCancel(true)
                .setContentIntent(getAction(pushMessage));
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * The manager is fetched once and then reused.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    private PendingIntent getAction(String pushMessage) {
        Intent activityIntent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are closed rather than
        // a new copy being stacked.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle extras = new Bundle();
        // pass the raw push payload on to the splash screen
        extras.putString(PushMessage.class.getCanonicalName(), pushMessage);
        activityIntent.putExtras(extras);

        // The request code is the event id, as is the notification's id, and extras do not tell
        // PendingIntents apart: FLAG_UPDATE_CURRENT gives the event's live one this push's
        // payload, as its notification is replaced. FLAG_ONE_SHOT lets it fire only once.
        return PendingIntent.getActivity(
                this,
                Definitions.getInstance().getEvent_id(),
                activityIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
