/*
 * Drives the whole menu activity through AppDriver, which starts it against a backend the tests
 * can steer. Each test asserts what a user would see: drawer entries, the fragment the navigation
 * flow shows, the toolbar title and icon, dialogs and toasts. The helpers reach views the way a
 * finger would: inDrawer opens the drawer and scrolls it to find text, tap climbs to the clickable
 * ancestor, and screen waits for a fragment type. Login and update results are also checked
 * directly in the shared MenuManager.INSTANCE.
 */
package zensator.com.fragments.menu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.about.AboutFragment;
import zensator.com.fragments.accounts.AccountsFragment;
import zensator.com.fragments.agenda.AgendaFragment;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.fragments.guests.GuestsFragment;
import zensator.com.fragments.profile.ProfileFragment;
import zensator.com.fragments.settings.SettingsFragment;
import zensator.com.model.Stats;
import zensator.com.network.ApiInterface;
import zensator.com.network.MyCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's menu drawer (event 1: login leads to the cars; event 2: networking without cars voting):
 * navigation, update polling, login and logout, the server's errors and the networking badges.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * A new driver for each test; each test chooses the event it opens with app.start.
     */
    private AppDriver app;
    /**
     * Reassigned when a test starts the activity again, as the badge test does.
     */
    private MenuActivity menu;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theDrawerShowsTheServersMenuWithIconsAndEachEntryOpensItsScreenWithItsTitle() {
        // In these tests start(0) opens the event whose login leads to the cars, and start(1)
        // opens the one with networking.
        menu = app.start(0);
        for (String entry : Arrays.asList("Dashboard", "Schedule", "Notes", "Venue maps", "Exhibitors", "Photos",
                "Getting there", "Contact", "News", "Visitor guides", "Welcome to City Tech Fair", "House rules", "Ticket shop")) {
            assertNotNull(entry, inDrawer(entry));
        }
        TextView speakers = inDrawer("Speakers");
        // The row's first child is a group that holds the icon at index 0 and, as badges reads it,
        // the count at index 1.
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) speakers.getParent()).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.indicator_disclosure, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(speakers);
        screen(GuestsFragment.class);
        assertEquals("Speakers", title());
        // Opening a screen from the drawer also closes the drawer.
        assertFalse(menu.drawerLayout.isDrawerOpen(GravityCompat.START));

        // The drawer's last row holds image buttons; image2 starts an external view intent instead
        // of a fragment.
        tap(bottomOfDrawer().findViewById(R.id.image1));
        screen(AboutFragment.class);
        assertEquals("About", title());
        tap(bottomOfDrawer().findViewById(R.id.image3));
        screen(SettingsFragment.class);
        assertEquals("Settings", title());
        tap(bottomOfDrawer().findViewById(R.id.image2));
        Intent seller = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, seller.getAction());
        assertEquals("http://127.0.0.1:8089/files/seller.html", seller.getDataString());
    }

    @Test
    public void aChildScreenShowsTheBackArrowWhichReturnsToTheScreenBelowAndTheMenuIcon() {
        menu = app.start(1);
        tap(inDrawer("Schedule"));
        screen(AgendaFragment.class);
        Fragment schedule = menu.getFlowr().getCurrentFragment();
        // The first tap is on the session's title; the second, on its description text, opens the
        // child screen, so the test waits for a different fragment.
        tap(find(schedule.getView(), "Opening keynote"));
        tap(find(schedule.getView(), "The fair opens with a look at the year ahead in city tech."));
        AppDriver.waitFor(() -> menu.getFlowr().getCurrentFragment() != schedule);
        assertEquals(R.drawable.button_navigation_back, navigationIcon());
        // While a child screen is shown, the drawer cannot be swiped open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu.drawerLayout.getDrawerLockMode(GravityCompat.START));

        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // Tapping each ImageButton child presses the navigation button without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) tap(toolbar.getChildAt(i));
        }
        // Back returns the very same fragment instance, not a new one.
        assertEquals(schedule, menu.getFlowr().getCurrentFragment());
        assertEquals("Schedule", title());
        assertEquals(R.drawable.button_navigation_menu, navigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, menu.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void aNewerUpdateDateReloadsTheMenuAndItsDataWithOneTimerAtATime() {
        menu = app.start(0);
        MenuFragment drawer = menu.getMenuFragment();
        // A stamp above 0 shows that the first menu load has finished, and it becomes the baseline
        // for the comparison below.
        AppDriver.waitFor(() -> MenuManager.INSTANCE.getLastUpdateData() > 0);
        long lastUpdate = MenuManager.INSTANCE.getLastUpdateData();
        // Kept by reference: the reload is detected when getData returns a different object.
        Object loaded = drawer.getData();
        Timer first = drawer.menuTimer;

        app.backend.markUpdated();
        drawer.tick(); // what the timer does after update_time seconds
        Timer second = drawer.menuTimer;
        AppDriver.waitFor(() -> drawer.getData() != loaded);
        assertEquals("The event guide has been updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(MenuManager.INSTANCE.getLastUpdateData() > lastUpdate);
        // Timer.schedule throws IllegalStateException on a cancelled timer, so both the first
        // timer and the one set right after tick must be cancelled by the time the reload ends.
        for (Timer old : Arrays.asList(first, second)) {
            assertThrows(IllegalStateException.class, () -> old.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000));
        }
        assertNotNull(inDrawer("Venue maps"));
    }

    @Test
    public void theLoginFormRefusesEmptyOrWrongCredentialsAndRightOnesLeadToTheCars() {
        menu = app.start(0);
        // Each blank field gets its error on its own EditText in the form.
        app.login("", "secret");
        assertEquals("This field cannot be blank", String.valueOf(field(R.id.editText1).getError()));
        app.login("anna@example.com", "");
        assertEquals("This field cannot be blank", String.valueOf(field(R.id.editText2).getError()));
        // Wrong credentials are answered with a dialog, and no token is stored.
        app.login("anna@example.com", "wrong");
        AppDriver.waitFor(() -> AppDriver.texts(menu).contains("The e-mail or password is wrong."));
        tapInDialog("OK");
        assertNull(MenuManager.INSTANCE.getLoginToken());

        app.login("anna@example.com", "secret");
        screen(CarsFragment.class);
        assertEquals("Vote for cars", title());
        assertNotNull(MenuManager.INSTANCE.getLoginToken());
        // The e-mail is kept in the login data, and the drawer then shows the account's name and
        // no longer offers the login entry.
        assertEquals("anna@example.com", MenuManager.INSTANCE.getLoginData().get("email"));
        assertNotNull(inDrawer("Anna Berg"));
        assertNull(inDrawer("Log in to networking"));
    }

    @Test
    public void loggingOutFromTheProfileClearsTheLoginSoTheNextCallGoesWithoutIt() {
        menu = app.start(1);
        app.login("anna@example.com", "secret");
        screen(ProfileFragment.class); // the first login: the profile, with a welcome, then on to the participants
        assertTrue(AppDriver.texts(menu).contains("Welcome to networking"));
        tapInDialog("OK");
        // Continue leaves the profile for the participants list.
        tap(find(menu.getFlowr().getCurrentFragment().getView(), "Continue"));
        screen(AccountsFragment.class);
        assertEquals("Participants", title());

        tap(inDrawer("Anna Berg"));
        screen(ProfileFragment.class);
        tap(find(menu.getFlowr().getCurrentFragment().getView(), "Log out"));
        // Logout asks for confirmation; Yes clears both the token and the login data and returns
        // to the dashboard.
        tapInDialog("Yes");
        screen(DashboardFragment.class);
        assertNull(MenuManager.INSTANCE.getLoginToken());
        assertFalse(MenuManager.INSTANCE.hasLoginData());
        assertNull(inDrawer("Participants"));
        assertNotNull(inDrawer("Log in to networking"));
        Throwable[] failure = new Throwable[1];
        // This call goes straight through ServiceGenerator with no screen involved, and with no
        // login stored it fails as END_SESSION.
        ServiceGenerator.createService(ApiInterface.class, menu).stats("en").enqueue(new MyCallback<Stats>() {
            @Override
            public void onFailure(Throwable throwable) {
                failure[0] = throwable;
            }
        });
        AppDriver.waitFor(() -> failure[0] != null);
        assertEquals(RetrofitException.END_SESSION, ((RetrofitException) failure[0]).getErrorType());

        app.login("anna@example.com", "secret"); // not the first login: straight to the participants
        screen(AccountsFragment.class);
        assertEquals("Participants", title());
    }

    @Test
    public void aServerFailureAndAnOldAppVersionShowTheirDialogs() {
        menu = app.start(0);
        // Only the next request answers 500, which shows the generic error dialog.
        app.backend.failNext(500);
        tap(inDrawer("Speakers"));
        AppDriver.waitFor(() -> AppDriver.texts(menu).contains("An error occurred"));
        tapInDialog("OK");

        // A minimum version above the app's own makes the next request show the update dialog, and
        // its OK opens the store page.
        app.backend.setMinAppVersion("99.0");
        tap(inDrawer("Contact"));
        AppDriver.waitFor(() -> AppDriver.texts(menu).contains("Update needed"));
        tapInDialog("OK");
        assertEquals("https://play.google.com/store/apps/details?id=zensator.com",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEndedSessionClearsTheLoginAndReturnsToTheDashboard() {
        menu = app.start(1);
        app.login("anna@example.com", "secret");
        screen(ProfileFragment.class);
        tapInDialog("OK");

        // With the tokens expired, the next request that needs the login ends the session, shown
        // as a toast.
        app.backend.expireTokens();
        tap(inDrawer("Participants"));
        AppDriver.waitFor(() -> "Your session has ended. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        screen(DashboardFragment.class);
        assertNull(MenuManager.INSTANCE.getLoginToken());
        assertFalse(MenuManager.INSTANCE.hasLoginData());
        assertNotNull(inDrawer("Log in to networking"));
        menu.logout(); // what a second call answered 401 at the same time does
        // The login group must appear exactly once, so a second logout must not add another.
        assertEquals(1, menu.getMenuFragment().expandableAdapter.getExpandableData().stream().filter(group -> group.getLoginGroup() != null).count());
    }

    @Test
    public void whileLoggedInTheStatsTimerShowsTheServersCountsOnTheNetworkingBadges() {
        menu = app.start(1);
        app.login("anna@example.com", "secret");
        screen(ProfileFragment.class);
        // Right after the first login, no counts are shown.
        assertEquals(Arrays.asList("", "", ""), badges());

        // The app opened again while logged in: its timer asks for the stats at once.
        app.menuController.pause().stop().destroy();
        menu = app.start(1);
        AppDriver.waitFor(() -> badges().equals(Arrays.asList("1", "1", "1")));
    }

    /** The counts on the received, sent and contacts entries ("" where none shows). */
    private List<String> badges() {
        String[] shown = new String[3];
        List<String> entries = Arrays.asList("Invitations received", "Invitations sent", "My contacts");
        for (int i = 0; i < 3; i++) {
            View entry = inDrawer(entries.get(i));
            // Index 1 of the icon's group is the count; a hidden badge reads as "", the same as
            // one showing no text.
            TextView badge = (TextView) ((ViewGroup) ((ViewGroup) entry.getParent()).getChildAt(0)).getChildAt(1);
            shown[i] = badge.isShown() ? badge.getText().toString() : "";
        }
        return Arrays.asList(shown);
    }

    /** The text shown in the open drawer, scrolled to; null when no row has it. */
    private TextView inDrawer(String text) {
        // Opening the drawer and then idling lets its animation and layout finish before the
        // search.
        menu.drawerLayout.openDrawer(GravityCompat.START);
        AppDriver.idle(400);
        RecyclerView list = menu.getMenuFragment().mRecyclerView;
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            // A RecyclerView binds only the rows in view, so each position is scrolled into view
            // and searched in turn.
            list.scrollToPosition(row);
            AppDriver.idle(50);
            TextView found = find(list, text);
            if (found != null) return found;
        }
        return null;
    }

    private View bottomOfDrawer() {
        menu.drawerLayout.openDrawer(GravityCompat.START);
        RecyclerView list = menu.getMenuFragment().mRecyclerView;
        // The last row's holder exists only after the list has scrolled there and laid it out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.idle(400);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * string.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view, or the row or button it lies in. */
    private static void tap(View view) {
        // When the view has no listener itself, the nearest ancestor that has one gets the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling lets the work posted by the click, and any screen change, run before the next
        // assertion.
        AppDriver.idle(500);
    }

    private static void tapInDialog(String button) {
        // A dialog may appear only after a network reply, so this waits until the newest one is
        // showing.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    private void screen(Class<? extends Fragment> type) {
        AppDriver.waitFor(() -> type.isInstance(menu.getFlowr().getCurrentFragment()));
        // The extra idle lets the new fragment's views and the toolbar settle after it becomes
        // current.
        AppDriver.idle(300);
    }

    private String title() {
        return ((TextView) menu.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private int navigationIcon() {
        // The icon is compared by the resource it was created from, since Drawable instances are
        // not equal by value.
        return shadowOf(((Toolbar) menu.findViewById(R.id.toolbar)).getNavigationIcon()).getCreatedFromResId();
    }

    private EditText field(int id) {
        // The login form's fields live inside the drawer's list, so they are looked up there.
        return menu.getMenuFragment().mRecyclerView.findViewById(id);
    }
}
