/*
 * Checks the people screen for the event started as 1. The list is grouped under Hosts and
 * Speakers headers and filters as the search text changes, dropping a header whose group has no
 * match. Tapping a person opens their rows; tapping their short text opens a page with their name,
 * the events they take part in and their long text in a WebView. A person without details gets a
 * note instead, and the list stays current.
 */
package zensator.com.fragments.guests;

import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.fragments.read.ReadFragment;
import zensator.com.model.Type;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestsFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(1); // Spring Design Week: notes are off, so details open in ReadFragment
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void peopleAreGroupedAndSearchedAndAPersonOpensTheirDetailsWithTheirEvents() {
        GuestsFragment people = (GuestsFragment) app.open(Type.PEOPLE);
        List<String> texts = AppDriver.texts(app.menu);
        int hosts = texts.indexOf("Hosts"), speakers = texts.lastIndexOf("Speakers");
        // Expected order: Hosts header, the host, Speakers header, then the two speakers in turn;
        // hosts >= 0 makes sure the header exists.
        assertTrue(texts.toString(), hosts >= 0 && hosts < texts.indexOf("Aiko Tanaka") && texts.indexOf("Aiko Tanaka") < speakers
                && speakers < texts.indexOf("Tom Becker") && texts.indexOf("Tom Becker") < texts.indexOf("Maria Lopez"));

        people.searchEditText.setText("robot");
        AppDriver.idle(300);
        texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Speakers", "Tom Becker", "Maria Lopez")));
        // No host matches "robot", so the host and the Hosts header both go.
        assertFalse(texts.toString(), texts.contains("Aiko Tanaka") || texts.contains("Hosts"));

        // The first tap opens the person's rows; the second taps the row showing their short text.
        AppDriver.tap(app.menu, "Maria Lopez");
        AppDriver.tap(app.menu, "Maria builds service robots for hospitals.");
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof ReadFragment);
        AppDriver.idle(500);
        ReadFragment details = (ReadFragment) app.menu.getFlowr().getCurrentFragment();
        texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Maria Lopez", "Closing panel", "Opening keynote", "Startup pitches")));
        // The page lists only the person's events; the workshop is not among them.
        assertFalse(texts.toString(), texts.contains("Robotics workshop"));
        assertTrue(shadowOf(details.webView).getLastLoadDataWithBaseURL().data.contains("Maria has led the robotics team"));
    }

    @Test
    public void aPersonWithoutDetailsGetsANoteInsteadOfAPage() {
        GuestsFragment people = (GuestsFragment) app.open(Type.PEOPLE);
        AppDriver.tap(app.menu, "Aiko Tanaka");
        // her info row, the child without a second line (she has no short text, so it shows none)
        for (int i = 0; i < people.mRecyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder row = people.mRecyclerView.getChildViewHolder(people.mRecyclerView.getChildAt(i));
            // The loop does not stop after a click, so every child row without a second line is
            // tapped.
            if (row instanceof MyChildViewHolder && ((MyChildViewHolder) row).text2 == null) row.itemView.performClick();
        }
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(app.menu).contains("There are no more details for this person."));
        // assertSame checks that the note left the people list as the current fragment.
        assertSame(people, app.menu.getFlowr().getCurrentFragment());
    }
}
