/*
 * Covers the push-service side: the device token is registered with the event's server once an
 * event is chosen and removed at logout. It is registered again when the token service is run on
 * the token event. The tests also check how a push is stored, posted to the open main screen and
 * shown on its event's channel. Pushes sent with notifications off, or with a malformed payload,
 * must leave nothing behind. shown() reads notification id 2 from Robolectric's
 * NotificationManager shadow.
 */
package zensator.com.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.method.MenuManager;
import zensator.com.model.PushMessage;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device registration with the event's server, and a push as the push service delivers it. */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    /**
     * A plain, non-networking payload shared by every test here.
     */
    private static final String PUSH = "{\"title\":\"Doors\",\"message\":\"Doors open at 9\",\"is_networking_message\":false}";

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The notification the push service shows for event 2 (its id is the event id; Chuck shows its own). */
    private static Notification shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(2);
    }

    @Test
    public void theTokenIsRegisteredWhenAnEventIsChosenUnregisteredAtLogoutAndRegisteredWhenMade() {
        app.start(0);
        // The token from FirebaseInstanceId must equal the one MenuManager stores. The backend
        // then maps that token to itself.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, MenuManager.INSTANCE.getFcmToken());
        // Registration runs off the test thread, so the backend is polled.
        AppDriver.waitFor(() -> token.equals(app.backend.deviceTokens().get(token)));

        app.login("anna@example.com", "secret");
        app.open(Type.PROFILE);
        // The profile's right button opens a dialog, and its first button confirms. Afterwards the
        // backend must hold no token.
        app.menu.findViewById(R.id.right_button).performClick();
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        AppDriver.waitFor(() -> app.backend.deviceTokens().isEmpty());

        // Making the token started the push service's token event: run as Android runs it, onTokenRefresh registers again.
        Intent tokenEvent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Checking the action ensures the recorded service start is the token event and not some
        // other service.
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", tokenEvent.getAction());
        // startCommand(0, 1) passes no flags and start id 1, the way a first start is delivered.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, tokenEvent).create().startCommand(0, 1).destroy();
        AppDriver.waitFor(() -> token.equals(app.backend.deviceTokens().get(token)));
    }

    @Test
    public void aPushIsStoredPostedAndShownOnTheEventsChannel() {
        MenuActivity menu = app.start(1);
        app.push(PUSH);

        assertEquals("Doors open at 9", MenuManager.INSTANCE.getPushMessages().get(0).getMessage());
        Notification shown = shown();
        assertEquals("Doors", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel of the notification is named after the event.
        assertEquals("Spring Design Week", manager.getNotificationChannel(shown.getChannelId()).getName().toString());
        // Posted on the bus: the open main screen's badge counts it at once.
        assertEquals("1", ((TextView) menu.findViewById(R.id.counter)).getText().toString());

        // A push for the other event shows beside it: each notification opens its own message.
        app.menuController.pause().stop().destroy();
        // With the first main screen destroyed, the other event is started and gets a push with
        // another text.
        app.start(0);
        app.push(PUSH.replace("Doors open at 9", "Halls close at 6"));
        // shown() still reads id 2, so its saved intent must carry the first, unchanged payload.
        // Had the second push replaced that notification, the extra would hold the new text.
        assertEquals(PUSH, shadowOf(shown().contentIntent).getSavedIntent().getStringExtra(PushMessage.class.getCanonicalName()));
    }

    @Test
    public void withNotificationsOffOrAMalformedPayloadNothingIsStoredOrShown() {
        app.start(1);
        // With notifications off, the first push must be dropped. After they are back on, the
        // second push is cut off mid-object and must be dropped as JSON that fails to parse.
        MenuManager.INSTANCE.setNotifications(false);
        app.push(PUSH);
        MenuManager.INSTANCE.setNotifications(true);
        app.push("{\"title\":\"Doors\",\"message\":");

        assertTrue(MenuManager.INSTANCE.getPushMessages().isEmpty());
        assertNull(shown());
    }
}
