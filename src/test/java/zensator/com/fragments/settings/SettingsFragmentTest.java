/*
 * Robolectric tests that drive the app through AppDriver and check the settings, about and
 * custom-link screens. Each test gets a freshly started driver in setUp and stops it in tearDown.
 * A test opens a screen by its Type, acts on its widgets or taps visible texts, then checks the
 * result in widgets, in the shadow NotificationManager, in MenuManager.INSTANCE or in the next
 * started activity.
 */
package zensator.com.fragments.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.about.AboutFragment;
import zensator.com.fragments.url.CustomUrlFragment;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the menu drawer's foot and its custom links open: settings, about, in-app page and browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Push payload given to app.push; pushShown matches its "message" text, so the two strings
     * must stay the same.
     */
    private static final String PUSH = "{\"title\":\"Hi\",\"message\":\"Doors open at 9\",\"is_networking_message\":false}";

    private AppDriver app;

    @Before
    public void setUp() {
        // A new driver for every test; tearDown stops it after each test, whether it passed or
        // failed.
        app = new AppDriver();
        app.start(0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void withNotificationsSwitchedOffAPushIsNeitherShownNorKept() {
        SettingsFragment settings = (SettingsFragment) app.open(Type.SETTINGS);
        assertTrue(settings.checkBox.isChecked());
        settings.checkBox.performClick();
        // Reopening the screen checks that the unchecked state is kept by a new fragment, not only
        // shown by the old view.
        settings = (SettingsFragment) app.open(Type.SETTINGS);
        assertFalse(settings.checkBox.isChecked());

        app.push(PUSH);
        assertFalse(pushShown());
        // An empty push list shows that the dropped push was not stored for later either.
        assertTrue(MenuManager.INSTANCE.getPushMessages().isEmpty());

        // Switching notifications back on and sending the same push again proves the earlier
        // absence came from the setting.
        settings.checkBox.performClick();
        app.push(PUSH);
        assertTrue(pushShown());
    }

    /** Chuck shows its own notification of the HTTP calls, so the push is looked for by its text. */
    private static boolean pushShown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing EXTRA_TEXT into "null", so a notification without
            // text simply fails to match instead of throwing.
            if ("Doors open at 9".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    @Test
    public void clearingFavouritesAsksFirstAndOnlyYesEmptiesThem() {
        // Two favourites, so the check after "No" shows that neither of them was removed.
        MenuManager.INSTANCE.addEventId(1);
        MenuManager.INSTANCE.addEventId(3);
        app.open(Type.SETTINGS);

        AppDriver.tap(app.menu, "Clear favourites");
        // The question must be on screen before it is answered; "No" has to leave both favourites
        // in place.
        assertTrue(AppDriver.texts(app.menu).contains("Remove all events from your favourites?"));
        AppDriver.tap(app.menu, "No");
        assertTrue(MenuManager.INSTANCE.checkEventId(1) && MenuManager.INSTANCE.checkEventId(3));

        AppDriver.tap(app.menu, "Clear favourites");
        AppDriver.tap(app.menu, "Yes");
        assertFalse(MenuManager.INSTANCE.checkEventId(1) || MenuManager.INSTANCE.checkEventId(3));
        // After clearing, the dashboard list is scrolled to its last item, and waitFor keeps
        // checking until the empty-favourites text appears there.
        RecyclerView list = ((MyFragment<?, ?>) app.open(Type.DASHBOARD)).mRecyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).contains("No favourite events yet"));
    }

    @Test
    public void aboutShowsTheLogoAndTheLicence() {
        AboutFragment about = (AboutFragment) app.open(Type.ABOUT);
        assertTrue(AppDriver.texts(app.menu).contains("About"));
        assertEquals(View.GONE, about.buttonsContainer.getVisibility());
        assertEquals(R.drawable.logo_about, shadowOf(about.image1label.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains(about.getString(R.string.license)));
        // Collapses the app bar without animation; after 300 ms of idling the label must be fully
        // opaque, within 0.01.
        about.appBarLayout.setExpanded(false, false);
        AppDriver.idle(300);
        assertEquals(1f, about.label.getAlpha(), 0.01f);
    }

    @Test
    public void customLinksOpenInTheAppOrInTheBrowser() {
        tapInDrawer("House rules");
        // waitFor lets the in-app page fragment replace the current one; the idle then lets its
        // WebView record the loaded URL.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof CustomUrlFragment);
        AppDriver.idle(300);
        WebView page = app.menu.getFlowr().getCurrentFragment().getView().findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8089/files/custom.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppDriver.texts(app.menu).contains("House rules"));

        tapInDrawer("Ticket shop");
        // This link does not open a fragment: the shadow of the menu activity records an
        // ACTION_VIEW intent carrying the page URL.
        Intent browser = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8089/files/seller.html", browser.getDataString());
    }

    /** Opens the menu drawer, scrolls it down to the item and taps it. */
    private void tapInDrawer(String item) {
        app.menu.drawerLayout.openDrawer(GravityCompat.START);
        // Idling lets the drawer finish opening before its list is searched.
        AppDriver.idle(500);
        RecyclerView list = app.menu.getMenuFragment().mRecyclerView;
        // Each time the item is not yet among the visible texts, the list scrolls down another 100
        // px, so waitFor's retries walk down the drawer until the item appears.
        AppDriver.waitFor(() -> {
            if (AppDriver.texts(app.menu).contains(item)) return true;
            list.scrollBy(0, 100);
            return false;
        });
        AppDriver.tap(app.menu, item);
    }
}
