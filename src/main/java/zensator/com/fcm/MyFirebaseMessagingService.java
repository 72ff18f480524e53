/*
 * Handles incoming push messages only while notifications are switched on in MenuManager. The
 * "message" data entry is parsed from JSON into a PushMessage, which is stored in MenuManager,
 * posted on the default EventBus and then shown as a system notification. On Android 8.0 and later
 * a channel named after the event, or after the app, is created first; earlier versions use a
 * builder without a channel. Any exception, such as one from a missing or malformed payload, makes
 * the code drop the message without a trace.
 */
package zensator.com.fcm;

import android.app.Notification;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import zensator.com.R;
import zensator.com.additional.method.MenuManager;
import zensator.com.model.PushMessage;
import zensator.com.network.Definitions;
import zensator.com.network.EventObject;

@SuppressWarnings("deprecation")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only handle pushes while notifications are switched on
        if (MenuManager.INSTANCE.isNotificationOn()) {
            try {
                // Gson returns null when there is no "message" entry, and any exception that
                // follows is swallowed by the catch below.
                PushMessage pushMessage = new Gson().fromJson(remoteMessage.getData().get("message"), PushMessage.class);
                MenuManager.INSTANCE.setPushMessages(pushMessage);
                EventBus.getDefault().post(pushMessage);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create notification channel
                    EventObject definitions = MenuManager.INSTANCE.getDefinitions();
                    // Falls back to the app name when no definitions are loaded or the event name
                    // is empty; for example, null definitions gives R.string.app_name.
                    String appName = definitions != null && !TextUtils.isEmpty(definitions.getEvent_name()) ? definitions.getEvent_name() : getString(R.string.app_name);

                    // Passing a channel id registers that channel before use, and the builder
                    // below is given the same id so the notification is posted to it.
                    NotificationHelper notificationHelper = new NotificationHelper(MyFirebaseMessagingService.this, "com.example.myapplication.ONE", appName);
                    Notification.Builder notification = notificationHelper.getNotificationWithChannel(pushMessage.getTitle(), pushMessage.getMessage(), "com.example.myapplication.ONE", remoteMessage.getData().get("message"));

                    if (notification != null) {
                        // The event id serves as the notification id, so each new push replaces
                        // the event's previous notification instead of adding another one.
                        notificationHelper.notify(Definitions.getInstance().getEvent_id(), notification);
                    }
                } else {
                    NotificationHelper notificationHelper = new NotificationHelper(MyFirebaseMessagingService.this);
                    Notification.Builder notification = notificationHelper.getNotification(pushMessage.getTitle(), pushMessage.getMessage(), remoteMessage.getData().get("message"));

                    if (notification != null) {
                        notificationHelper.notify(Definitions.getInstance().getEvent_id(), notification);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
}
