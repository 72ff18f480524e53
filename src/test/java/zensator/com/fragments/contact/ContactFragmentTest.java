/*
 * Checks the contact screen: the person, phone, e-mail and address are shown, and the map's first
 * overlay is a marker at the address. With CALL_PHONE granted a tap on the number starts
 * ACTION_CALL and a tap on the address starts ACTION_SENDTO with a mailto link. Without the
 * permission a tap asks for it; a refusal shows a "Permission needed" dialog and starts no call,
 * and a grant on the next try places the call. answer hands the dialog's result back the way the
 * framework does.
 */
package zensator.com.fragments.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import zensator.com.AppDriver;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theContactShowsItsPersonAndAddressAndCallsAndMailsThem() {
        // Granted before the screen opens, so the tap calls directly without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactFragment contact = (ContactFragment) app.open(Type.CONTACT);
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).containsAll(
                Arrays.asList("Olivia Hart", "Event manager", "+1 555 0100", "office@example.com")));
        Marker address = (Marker) contact.mapView.getOverlays().get(0);
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(51.508, address.getPosition().getLatitude(), 1e-6);
        assertEquals(-0.129, address.getPosition().getLongitude(), 1e-6);

        AppDriver.tap(app.menu, "+1 555 0100");
        Intent call = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 555 0100", call.getDataString());

        AppDriver.tap(app.menu, "office@example.com");
        Intent mail = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@example.com", mail.getDataString());
    }

    @Test
    public void aCallWaitsForThePhonePermissionAndARefusalSaysWhy() {
        app.open(Type.CONTACT);
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).contains("+1 555 0100"));
        ShadowActivity menu = shadowOf(app.menu);

        AppDriver.tap(app.menu, "+1 555 0100");
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, menu.getNextStartedActivity().getAction());
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(menu.getLastRequestedPermission().requestedPermissions));
        answer(PackageManager.PERMISSION_DENIED);
        assertTrue(AppDriver.texts(app.menu).contains("Permission needed"));
        // Nothing was started after the refusal.
        assertNull(menu.getNextStartedActivity());

        AppDriver.tap(app.menu, "OK");
        AppDriver.tap(app.menu, "+1 555 0100");
        // Takes the second permission request off the started-activity queue, so the next read
        // finds the call.
        menu.getNextStartedActivity();
        // Granted at the application level too, since the result handed back does not change what
        // a permission check reports.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:+1 555 0100", menu.getNextStartedActivity().getDataString());
    }

    /** The user's answer in the system's permission dialog, handed back to the activity as the system does. */
    private void answer(int result) {
        // Reuses the request code and the permission names of the last request, so the reply
        // matches what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(app.menu).getLastRequestedPermission();
        // Activity routes a result with the "@android:requestPermissions:" key to
        // onRequestPermissionsResult, reading the names and results from these two extras; the
        // one-entry result array matches the single permission asked.
        shadowOf(app.menu).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        AppDriver.idle(300);
    }
}
