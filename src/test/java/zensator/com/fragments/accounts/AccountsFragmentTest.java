/*
 * Covers the networking lists of a logged-in user. setUp logs in and waits for the cars screen.
 * open makes the opened AccountsFragment the current list and waits for its data. rows reads the
 * view holders now attached, and row, names and assertRows build on it. rows sees only attached
 * children, so every expected row must fit on the 1000dp-tall screen that Config sets. Tests cover
 * loading and searching each list, invite, decline and accept, and networking switched off.
 */
package zensator.com.fragments.accounts;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zensator.com.AppDriver.waitFor;

/** The networking lists of anna (event 1), opened from the menu after the drawer's login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class AccountsFragmentTest {

    /**
     * All six participants in the order the full list shows them.
     */
    private static final String[] EVERYONE = {"Ben Carter", "Carla Diaz", "Dev Patel", "Eva Novak", "Farid Khan", "Grace Liu"};
    private AppDriver app;
    /**
     * Set by open(); every row helper reads it, so a test calls open before reading rows.
     */
    private AccountsFragment list;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(0);
        app.login("anna@example.com", "secret");
        // The login opens the cars screen (event 1 votes for cars).
        waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof CarsFragment);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void eachListComesFromTheServerAndIsSearchedThere() {
        open(Type.NETWORKING_PARTICIPANTS);
        assertRows(EVERYONE);
        // Row status text reflects the contact state the server sends for each participant.
        assertEquals("Connected", row("Carla Diaz").status.getText().toString());
        EditText search = list.getView().findViewById(R.id.searchEditText);
        search.setText("robotics");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search is pressed twice, as the inline comment says, and the list must still end with
        // one row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // pressed twice: two requests, one wait dialog
        assertRows("Carla Diaz");
        // The wait dialogs must be closed before clear is tapped, or the tap could land on a
        // dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        list.getView().findViewById(R.id.clear).performClick();
        assertRows(EVERYONE);

        // Tapping a row opens that person's profile in a dialog. The test reads its texts and
        // dismisses it.
        row("Eva Novak").mainCont.performClick();
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Eva Novak", "Designer, Studio Nine")));
        ShadowDialog.getLatestDialog().dismiss();

        open(Type.NETWORKING_MY_CONTACTS);
        assertRows("Carla Diaz");
        open(Type.NETWORKING_RECEIVED_INVITATION);
        assertRows("Dev Patel", "Farid Khan");
        open(Type.NETWORKING_SEND_INVITATION);
        assertRows("Eva Novak", "Grace Liu");
    }

    @Test
    public void inviteAcceptAndRejectChangeTheRowsAndTheOtherLists() {
        open(Type.NETWORKING_PARTICIPANTS);
        tapAction("Ben Carter", R.id.none_container);
        waitFor(() -> "Invitation sent".equals(row("Ben Carter").status.getText().toString()));
        // After the invite, the row's invite action is hidden.
        assertEquals(View.GONE, row("Ben Carter").swipe_container.findViewById(R.id.none_container).getVisibility());
        open(Type.NETWORKING_SEND_INVITATION);
        // The sent list now starts with the newly invited participant.
        assertRows("Ben Carter", "Eva Novak", "Grace Liu");

        open(Type.NETWORKING_RECEIVED_INVITATION);
        tapAction("Dev Patel", R.id.reject_button);
        waitFor(() -> "You declined".equals(row("Dev Patel").status.getText().toString()));
        // A declined invitation can still be accepted.
        tapAction("Farid Khan", R.id.invitation_rejected_be_me_container);
        waitFor(() -> "Connected".equals(row("Farid Khan").status.getText().toString()));
        open(Type.NETWORKING_MY_CONTACTS);
        assertRows("Carla Diaz", "Farid Khan");
    }

    @Test
    public void networkingSwitchedOffShowsTheClosedViewInListsAndChat() {
        // The account screen's left button opens a dialog whose first button switches networking
        // off. The backend stores that as the string "false".
        View profile = app.open(Type.NETWORKING_ACCOUNT).getView();
        profile.findViewById(R.id.left_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        waitFor(() -> "false".equals(app.backend.profile("anna@example.com").get("networking_on")));

        open(Type.NETWORKING_PARTICIPANTS);
        // With networking off, the empty view is shown and no rows are laid out.
        waitFor(() -> list.noItemsContainer.getVisibility() == View.VISIBLE);
        assertRows();
        List<String> texts = AppDriver.texts(app.menu);
        assertTrue(texts.contains("Networking is closed"));
        // The opening hours are matched by shape, day name then date, so the test does not rest on
        // the dates the server sends.
        assertTrue(texts.stream().anyMatch(text -> text.matches("Networking is open from \\w+, .+ to \\w+, .+\\.")));
        app.open(Type.NETWORKING_CHAT);
        waitFor(() -> AppDriver.texts(app.menu).contains("Networking is closed"));
    }

    private void open(Type type) {
        list = (AccountsFragment) app.open(type);
        // getData is null until the server answers. The idle then lets the rows bind before they
        // are read.
        waitFor(() -> list.getData() != null);
        AppDriver.idle(200);
    }

    /** Taps the action the row shows when slid open. */
    private void tapAction(String name, int action) {
        GlobalRowHolder row = row(name);
        View button = row.swipe_container.findViewById(action);
        // The action must be visible, which shows that the row's current state offers it.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    private List<GlobalRowHolder> rows() {
        RecyclerView view = list.mRecyclerView;
        List<GlobalRowHolder> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are missed.
        for (int i = 0; i < view.getChildCount(); i++) rows.add((GlobalRowHolder) view.getChildViewHolder(view.getChildAt(i)));
        return rows;
    }

    private GlobalRowHolder row(String name) {
        // A missing row fails the test with the name that was looked for.
        for (GlobalRowHolder row : rows()) if (row.name.getText().toString().equals(name)) return row;
        throw new AssertionError("no row " + name);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (GlobalRowHolder row : rows()) names.add(row.name.getText().toString());
        return names;
    }

    private void assertRows(String... expected) {
        try {
            // waitFor gives up with an AssertionError. The catch then fails again through
            // assertEquals, so the message lists the expected and actual names.
            waitFor(() -> names().equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), names());
        }
    }
}
