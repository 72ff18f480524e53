/*
 * Robolectric tests with native graphics for the networking profile of anna in event 1. They check
 * that edited fields, the status and the networking switch reach the stub backend and are shown
 * again, and that a refused update keeps the stored data. They also check that a picked photo is
 * cropped and uploaded as a 450 by 450 JPEG, that a password change reports errors, and that
 * logging out needs confirming. setUp starts the event, logs in, waits for the cars screen the
 * login opens, and keeps the profile's root view in `profile`, where tap and text look up views.
 * Each tap and dialog button press is followed by a short idle of the main looper.
 */
package zensator.com.fragments.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.additional.customViews.MyEditText;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.model.Type;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zensator.com.AppDriver.waitFor;

/** The networking profile of anna (event 1), opened from the menu after the drawer's login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class ProfileFragmentTest {

    /**
     * Both the login and the key under which the backend keeps this profile, and also one of the
     * values the screen shows.
     */
    private static final String ANNA = "anna@example.com";
    private AppDriver app;
    /**
     * Replaced whenever the profile screen is opened again, because the old view belongs to a
     * screen that was left.
     */
    private View profile;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(0);
        // "secret" is the stored password that the password test later checks and changes.
        app.login(ANNA, "secret");
        // The login opens the cars screen (event 1 votes for cars).
        waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof CarsFragment);
        profile = app.open(Type.NETWORKING_ACCOUNT).getView();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void editedFieldsStatusAndNetworkingAreSentAndKept() {
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Looking for mobile partners", "Anna", "Berg",
                "Product manager", "Northlight Apps", "+1 555 0101", ANNA, "Deactivate")));

        MyEditText firstname = profile.findViewById(R.id.firstnameEditText);
        MyEditText phone = profile.findViewById(R.id.phoneEditText);
        // The Done action on the keyboard sends the first name; the test waits until the backend
        // holds it.
        firstname.requestFocus();
        firstname.setText("Annie");
        firstname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Annie".equals(app.backend.profile(ANNA).get("firstname")));
        // No Done action here: moving focus from the phone field back to the first name is what
        // sends the phone number.
        phone.requestFocus();
        phone.setText("+1 555 0199");
        firstname.requestFocus();
        waitFor(() -> "+1 555 0199".equals(app.backend.profile(ANNA).get("phone")));

        // Tapping the status opens a dialog with a text field; its first button saves the status
        // and updates the label.
        tap(R.id.statusTextView);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Hiring Android developers");
        tapDialogButton(R.id.first_button);
        waitFor(() -> "Hiring Android developers".equals(text(R.id.statusTextView)));
        assertEquals("Hiring Android developers", app.backend.profile(ANNA).get("status"));

        // Off asks first; on again is sent at once.
        tap(R.id.left_button);
        tapDialogButton(R.id.first_button);
        waitFor(() -> "false".equals(app.backend.profile(ANNA).get("networking_on")));
        assertEquals("Activate", text(R.id.left_text));
        tap(R.id.left_button);
        waitFor(() -> "true".equals(app.backend.profile(ANNA).get("networking_on")));
        assertEquals("Deactivate", text(R.id.left_text));

        // Leaving for the dashboard and coming back rebuilds the screen, so the values shown must
        // come from what was saved.
        app.open(Type.DASHBOARD);
        profile = app.open(Type.NETWORKING_ACCOUNT).getView();
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Annie", "+1 555 0199", "Hiring Android developers")));

        // An update the server refuses keeps what is stored and says so.
        firstname = profile.findViewById(R.id.firstnameEditText);
        firstname.requestFocus();
        firstname.setText("Ann");
        // The backend refuses the next request with 422, so the first name kept in MenuManager's
        // login data stays "Annie".
        app.backend.failNext(422);
        firstname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> AppDriver.texts(app.menu).contains("An error occurred"));
        assertEquals("Annie", MenuManager.INSTANCE.getLoginData().get("firstname"));
    }

    @Test
    public void pickedPhotoIsCroppedAndSentAs450SquareJpeg() throws Exception {
        // An 800 by 600 solid red PNG in the cache stands in for the gallery pick; its colour is
        // checked after the upload.
        File picked = new File(app.menu.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting storage access lets the picker flow start without a permission prompt.
        shadowOf(app.menu.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);

        tap(R.id.center_image);
        // The second menu item starts a GET_CONTENT request, which is then answered with the PNG's
        // file URI.
        tap(R.id.menu_item_2);
        ShadowActivity menu = shadowOf(app.menu);
        ShadowActivity.IntentForResult gallery = nextStarted(menu, Intent.ACTION_GET_CONTENT);
        menu.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Passing null matches the crop screen, which is then built from the request's intent and
        // its "Crop" button pressed.
        ShadowActivity.IntentForResult crop = nextStarted(menu, null);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        for (View view : cropper.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals("Crop")) view.performClick();
        }
        // The cropper's result code and intent are handed back to the menu activity as if the crop
        // screen had finished.
        menu.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The first upload to the stub is named upload1.jpg; it is fetched from its URL and must
        // be 450 by 450 with a red middle pixel, with room left for JPEG loss.
        waitFor(() -> app.backend.profile(ANNA).get("photo_url").endsWith("/upload1.jpg"));
        try (InputStream in = new URL(app.backend.profile(ANNA).get("photo_url")).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            assertEquals(450, sent.getWidth());
            assertEquals(450, sent.getHeight());
            int middle = sent.getPixel(225, 225);
            assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
        }
    }

    @Test
    public void passwordChangeTellsWrongOrMismatchedAndStoresTheRightOne() {
        // A wrong current password and then a mismatched repeat each show their message, and the
        // stored password stays "secret".
        changePassword("wrong", "newsecret", "newsecret");
        waitFor(() -> AppDriver.texts(app.menu).contains("Wrong password"));
        changePassword("secret", "newsecret", "other");
        waitFor(() -> AppDriver.texts(app.menu).contains("Passwords don't match"));
        assertEquals("secret", app.backend.password(ANNA));

        changePassword("secret", "newsecret", "newsecret");
        waitFor(() -> "newsecret".equals(app.backend.password(ANNA)));
        waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutAfterConfirmUnregistersAndForgetsTheLogin() {
        // Logging in registered a device token, which the confirmed logout must remove.
        assertFalse(app.backend.deviceTokens().isEmpty());
        tap(R.id.right_button);
        assertTrue(AppDriver.texts(app.menu).contains("Log out"));
        // The second button cancels the logout dialog, so the login token stays.
        tapDialogButton(R.id.second_button);
        AppDriver.idle(500);
        assertNotNull(MenuManager.INSTANCE.getLoginToken());

        tap(R.id.right_button);
        // The first button confirms: the dashboard opens, and the token, login data and device
        // tokens are all cleared.
        tapDialogButton(R.id.first_button);
        waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof DashboardFragment);
        assertNull(MenuManager.INSTANCE.getLoginToken());
        assertNull(MenuManager.INSTANCE.getLoginData());
        assertTrue(app.backend.deviceTokens().isEmpty());
        // The drawer offers the login form again.
        app.login(ANNA, "secret");
        waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof CarsFragment);
        assertNotNull(MenuManager.INSTANCE.getLoginToken());
    }

    /** The next activity started for a result with that action (null: the crop screen). */
    private static ShadowActivity.IntentForResult nextStarted(ShadowActivity activity, String action) {
        ShadowActivity.IntentForResult next;
        // Takes entries off the queue of activities started for a result until one matches; the
        // entries skipped are used up.
        do {
            next = activity.getNextStartedActivityForResult();
        } while (next != null && !(action != null ? action.equals(next.intent.getAction())
                : next.intent.getComponent().getClassName().equals(CropImageActivity.class.getName())));
        // An empty queue with no match leaves next null and fails here.
        assertNotNull(next);
        return next;
    }

    private void changePassword(String current, String next, String repeated) {
        tap(R.id.change_password);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text_2)).setText(current);
        ((EditText) dialog.findViewById(R.id.edit_text_3)).setText(next);
        ((EditText) dialog.findViewById(R.id.edit_text_4)).setText(repeated);
        tapDialogButton(R.id.first_button);
    }

    /** ButterKnife drops a second click until the main looper has run: a user's taps are that far apart. */
    private void tap(int id) {
        profile.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    private static void tapDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppDriver.idle(100);
    }

    private String text(int id) {
        // Reads the shown text of a TextView inside the profile screen.
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
