/*
 * Covers push messages on MenuActivity: a tapped notification, the badge counter, and the messages
 * drawer at the END edge. It also covers networking pushes that open the login, the chat or an
 * invitations list. push and invitation build JSON payloads by joining strings, so their arguments
 * must not hold quotes or backslashes. row waits for a messages row's view holder, and title reads
 * that row's text. Reads and removals are checked both on the views and on MenuManager.INSTANCE's
 * stored push list.
 */
package zensator.com.activities.menu;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.accounts.AccountsFragment;
import zensator.com.fragments.chat.ChatFragment;
import zensator.com.fragments.dashboard.DashboardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tapped notification and the messages drawer, both routed by MenuActivity.onMessageClick. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * A fresh driver per test, stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String push(String title) {
        // For "Doors" the body is "Doors text", the text the first test looks for on screen.
        return "{\"title\":\"" + title + "\",\"message\":\"" + title + " text\",\"is_networking_message\":false}";
    }

    private static String invitation(String status, int person) {
        // invitation("INVITATION_ACCEPTED", 3) gives contact_status INVITATION_ACCEPTED and
        // person_id 3, the person the chat is expected to open with.
        return "{\"title\":\"" + status + "\",\"message\":\"Networking\",\"is_networking_message\":true,"
                + "\"invitation\":{\"contact_status\":\"" + status + "\",\"person_id\":" + person + "}}";
    }

    private static View row(MenuActivity menu, int position) {
        RecyclerView list = menu.findViewById(R.id.messages_list);
        // Rows are bound after the drawer opens, so the wait keeps the holder below from being
        // null.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void tappingTheNotificationOpensTheDashboardWithTheMessagesDrawer() throws Exception {
        app.start(1);
        app.push(push("Doors"));
        MenuActivity menu = app.tapNotification();

        assertTrue(menu.getFlowr().getCurrentFragment() instanceof DashboardFragment);
        assertTrue(menu.drawerLayout.isDrawerOpen(GravityCompat.END));
        assertTrue(AppDriver.texts(menu).contains("Doors text"));
    }

    @Test
    public void theBadgeOpensTheMessagesNewestFirstATapMarksOneReadAndRemoveTakesThemAway() {
        MenuActivity menu = app.start(1);
        app.push(push("First"));
        app.push(push("Second"));
        TextView counter = menu.findViewById(R.id.counter);
        // Two unread pushes give a badge of 2.
        assertEquals("2", counter.getText().toString());

        ((View) counter.getParent()).performClick();
        // The click goes to the counter's parent view, and the idle lets the END drawer finish
        // opening.
        AppDriver.idle(500);
        assertTrue(menu.drawerLayout.isDrawerOpen(GravityCompat.END));
        // The newest message is at row 0, so "Second" comes above "First".
        assertEquals("Second", title(row(menu, 0)));
        assertEquals("First", title(row(menu, 1)));

        row(menu, 0).performClick();
        AppDriver.idle(500);
        // Tapping the newest row marks it read and the badge drops to 1. Index 0 of the stored
        // list is that same message, so the stored order matches the drawer's.
        assertEquals("1", counter.getText().toString());
        assertTrue(MenuManager.INSTANCE.getPushMessages().get(0).isRead());
        assertEquals(View.INVISIBLE, row(menu, 0).findViewById(R.id.unread).getVisibility());
        assertEquals(View.VISIBLE, row(menu, 1).findViewById(R.id.unread).getVisibility());
        // A plain message tapped in the drawer leaves the dashboard in place.
        assertTrue(menu.getFlowr().getCurrentFragment() instanceof DashboardFragment);

        row(menu, 1).findViewById(R.id.remove).performClick();
        AppDriver.idle(100);
        assertEquals(1, MenuManager.INSTANCE.getPushMessages().size());
        // Removing the one unread message leaves a single read one. The counter is then hidden
        // with GONE instead of showing 0.
        assertEquals(View.GONE, counter.getVisibility());
        assertFalse(AppDriver.texts(menu).contains("First"));

        menu.findViewById(R.id.messages_remove_all).performClick();
        AppDriver.idle(100);
        assertTrue(MenuManager.INSTANCE.getPushMessages().isEmpty());
        assertFalse(AppDriver.texts(menu).contains("Second"));
    }

    @Test
    public void networkingMessagesOpenTheLoginThenTheChatOrTheInvitationsOfTheirStatus() throws Exception {
        // The test starts event 0 and pushes before any login.
        app.start(0);
        app.push(invitation("INVITATION_RECEIVED", 4));
        MenuActivity menu = app.tapNotification();
        // With nobody logged in, the networking push opens the START drawer and leaves the
        // messages drawer closed.
        assertTrue(menu.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(menu.drawerLayout.isDrawerOpen(GravityCompat.END));

        app.login("anna@example.com", "secret");
        // The second notification replaces the first, and its tap routes the second push.
        app.push(invitation("INVITATION_REJECTED_BY_RECEIVER", 7));
        app.push(invitation("INVITATION_ACCEPTED", 3));
        // The accepted invitation for person 3 routes to the chat with that person as its
        // argument.
        menu = app.tapNotification();
        Fragment shown = menu.getFlowr().getCurrentFragment();
        assertTrue(shown instanceof ChatFragment);
        assertEquals(3, shown.getArguments().getInt("networking_person"));

        menu.drawerLayout.openDrawer(GravityCompat.END);
        AppDriver.idle(500);
        // Newest first, row 0 is the accepted push and row 1 the push rejected by the receiver.
        // That push routes to the list of sent invitations.
        row(menu, 1).performClick();
        AppDriver.idle(800);
        // Routing from a message also closes the messages drawer.
        assertFalse(menu.drawerLayout.isDrawerOpen(GravityCompat.END));
        shown = menu.getFlowr().getCurrentFragment();
        assertTrue(shown instanceof AccountsFragment);
        assertEquals("INVITATIONS_SENT", shown.getArguments().getString("type"));

        menu.drawerLayout.openDrawer(GravityCompat.END);
        AppDriver.idle(500);
        // Row 2 is the first push, an invitation received, so it opens the received list.
        row(menu, 2).performClick();
        AppDriver.idle(800);
        assertEquals("INVITATIONS_RECEIVED", menu.getFlowr().getCurrentFragment().getArguments().getString("type"));
    }
}
