/*
 * Checks chat for a user logged in to event 1, with the driver's backend holding the messages and
 * notifications. One test posts to the open channel, then checks the message is stored with its
 * sender and is still shown after leaving the screen and after the activity is recreated. The
 * other opens a contact's chat from the contacts list, then accepts an invitation and writes the
 * first message to the new connection, which must create one notification. send finds the input
 * and the Send button by walking the chat's view tree and waits until the input is empty and the
 * message is shown.
 */
package zensator.com.fragments.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.fragments.cars.CarsFragment;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zensator.com.AppDriver.waitFor;

/** anna's chats (event 1): the open channel from the menu, one-to-one from a contact's row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
public class ChatFragmentTest {

    private AppDriver app;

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
    public void openChannelMessageIsStoredAndShownOnReopening() {
        app.open(Type.NETWORKING_CHAT);
        waitFor(() -> shown("Hello everyone, see you at the keynote!"));
        send("Hello from Anna");
        JsonArray messages = app.backend.chatMessages("open");
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        // The stored message records the sender's user id and display name along with the text.
        assertEquals(Arrays.asList("anna", "Anna Berg", "Hello from Anna"), Arrays.asList(last.get("userID").getAsString(),
                last.get("name").getAsString(), last.get("text").getAsString()));

        // Leaving for the dashboard and coming back must load the message again.
        app.open(Type.DASHBOARD);
        app.open(Type.NETWORKING_CHAT);
        waitFor(() -> shown("Hello from Anna"));
        // Turned: the screen is made again with one chat.
        app.menuController.recreate();
        app.menu = AppDriver.show(app.menuController.get());
        waitFor(() -> shown("Hello from Anna"));
        AppDriver.idle(500);
        // Only one child fragment after recreation: the chat was not added again on top of the
        // restored one.
        assertEquals(1, app.menu.getFlowr().getCurrentFragment().getChildFragmentManager().getFragments().size());
        // Posting to the open channel sends no notification.
        assertEquals(0, app.backend.notifications().size());
    }

    @Test
    public void contactChatShowsTheCardAndItsFirstMessageNotifiesTheContact() {
        tapRow(Type.NETWORKING_MY_CONTACTS, "Carla Diaz", R.id.mainCont);
        waitFor(() -> shown("Hi Anna, shall we meet at the café?"));
        assertTrue(AppDriver.texts(app.menu).containsAll(Arrays.asList("Contact", "Carla Diaz", "Data engineer, Brightwave Robotics")));
        View chat = app.menu.getFlowr().getCurrentFragment().getView();
        // The contact's phone and e-mail appear as the labels of the two floating buttons on the
        // chat.
        assertEquals("+1 555 0103", ((FloatingActionButton) chat.findViewById(R.id.menu_item)).getLabelText());
        assertEquals("carla@example.com", ((FloatingActionButton) chat.findViewById(R.id.menu_item_2)).getLabelText());
        send("See you there");
        // The room holds the contact's earlier message and the new one; writing to a room that
        // already has messages sends no notification.
        assertEquals(2, app.backend.chatMessages("room-1-3").size());
        assertEquals(0, app.backend.notifications().size());

        tapRow(Type.NETWORKING_RECEIVED_INVITATION, "Dev Patel", R.id.accept_button);
        // Accepting changes the row's status to "Connected"; the row is then tapped to open the
        // new chat.
        waitFor(() -> "Connected".equals(row("Dev Patel").status.getText().toString()));
        row("Dev Patel").mainCont.performClick();
        waitFor(() -> AppDriver.texts(app.menu).contains("Founder, Green Grid Energy") && shown("No messages yet"));
        send("Hello Dev");
        waitFor(() -> app.backend.notifications().size() == 1);
        JsonObject notification = app.backend.notifications().get(0).getAsJsonObject();
        // The notification names the contact by id, carries that chat's room, and names the sender
        // by id.
        assertEquals(4, notification.get("person_id").getAsInt());
        assertEquals("room-1-4", notification.get("chat_url").getAsString());
        assertEquals(1, notification.get("from").getAsInt());
    }

    /** Types the message into the chat and taps Send; it is on the server after. */
    private void send(String message) {
        View chat = app.menu.getFlowr().getCurrentFragment().getView().findViewById(R.id.chatContainer);
        // A null text matches the first EditText in depth-first order.
        EditText input = find(chat, EditText.class, null);
        Button send = find(chat, Button.class, "Send");
        // Send must be enabled before the message is typed and tapped.
        waitFor(send::isEnabled);
        input.setText(message);
        send.performClick();
        waitFor(() -> input.getText().length() == 0 && shown(message));
    }

    /**
     * Opens the list from the menu, waits for the named row to be laid out, then taps the given
     * view inside it.
     */
    private void tapRow(Type list, String name, int view) {
        app.open(list);
        waitFor(() -> rowOrNull(name) != null);
        row(name).itemView.findViewById(view).performClick();
        AppDriver.idle(500);
    }

    private GlobalRowHolder row(String name) {
        GlobalRowHolder row = rowOrNull(name);
        if (row == null) throw new AssertionError("no row " + name);
        return row;
    }

    /**
     * Scans only laid-out children, not the adapter, matching the name exactly; gives null if the
     * current fragment has no recycler_view or the name is not on screen.
     */
    private GlobalRowHolder rowOrNull(String name) {
        RecyclerView list = app.menu.getFlowr().getCurrentFragment().getView().findViewById(R.id.recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            GlobalRowHolder row = (GlobalRowHolder) list.getChildViewHolder(list.getChildAt(i));
            if (row.name.getText().toString().equals(name)) return row;
        }
        return null;
    }

    /**
     * True when any shown text contains the given part as a substring.
     */
    private boolean shown(String part) {
        return AppDriver.texts(app.menu).stream().anyMatch(text -> text.contains(part));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}
