/*
 * Drives the agenda screens through AppDriver under Robolectric and checks what they show and what
 * they start. One test begins on the dashboard, checks its ongoing and favourite sections and the
 * banner's click, and marks favourites from both the dashboard and the schedule. It then moves
 * Joda's clock forward and runs the screen's refresh task by reflection, so that ended events
 * leave the ongoing section. The other test checks the day headers, search, the calendar intent
 * and the taps through to a place and a person, then stops and restarts the driver to see that a
 * favourite survives.
 */
package zensator.com.fragments.agenda;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;

import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.fragments.map.BaseMapFragment;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.Event;
import zensator.com.model.ExpandableData;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall 400 x 1600 dp screen, so that more rows of the lists are laid out at once for the
 * text-order checks below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AgendaFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Puts Joda back on the system clock, undoing the offset one test sets; tearDown runs even
        // when an assertion fails, so the offset cannot reach the next test.
        DateTimeUtils.setCurrentMillisSystem();
        app.stop();
    }

    @Test
    public void dashboardShowsOngoingEventsFavouritesAndTheBannerAndItsTimerMovesEndedAndStartedEvents() throws Exception {
        app.start(0);
        DashboardFragment dashboard = (DashboardFragment) app.menu.getFlowr().getCurrentFragment();
        List<String> texts = AppDriver.texts(app.menu);
        // Before any favourite is set, the favourites section shows only its empty note, and the
        // pitches are neither ongoing nor favourite, so their name is absent.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Ongoing events", "Opening keynote",
                "Robotics workshop", "Favourite events", "No favourite events yet")));
        assertFalse(texts.contains("Startup pitches"));

        // The banner is the first child of its container; it must be visible with its image
        // loaded, and its click must start an activity for the banner's link.
        View banner = dashboard.bannerContainer.getChildAt(0);
        assertTrue(banner.isShown() && ((ImageView) banner).getDrawable() != null);
        banner.performClick();
        assertEquals("http://127.0.0.1:8089/files/banner1.png", shadowOf(app.menu).getNextStartedActivity().getDataString());

        AppDriver.row(dashboard.mRecyclerView, "Opening keynote").findViewById(R.id.favButton).performClick();
        // The short idle lets the favourite change settle before the screen is switched.
        AppDriver.idle(300);
        AgendaFragment schedule = (AgendaFragment) app.open(Type.SCHEDULE);
        AppDriver.row(schedule.mRecyclerView, "Startup pitches").findViewById(R.id.favButton).performClick();
        dashboard = (DashboardFragment) app.open(Type.DASHBOARD);
        texts = AppDriver.texts(app.menu);
        // The favourite set on the schedule shows on the dashboard, below the favourites header.
        assertTrue(texts.toString(), texts.indexOf("Favourite events") < texts.indexOf("Startup pitches"));
        // 91 minutes later the keynote and the workshop have ended and the favourite pitches have begun.
        DateTimeUtils.setCurrentMillisOffset(91 * 60000L);
        // The cast works because the dashboard fragment is an AgendaFragment and shares its timer;
        // running the task now, with the clock moved by 91 minutes, stands in for waiting for its
        // next tick.
        tick(((AgendaFragment) dashboard).eventTimer);
        AppDriver.idle(500);
        texts = AppDriver.texts(app.menu);
        assertFalse(texts.toString(), texts.contains("Robotics workshop"));
        // Expected order after the tick: ongoing header, pitches, favourites header, keynote. The
        // pitches appear once, so they moved from favourites to ongoing, while the ended keynote
        // stays among favourites.
        assertTrue(texts.toString(), texts.indexOf("Ongoing events") < texts.indexOf("Startup pitches")
                && texts.indexOf("Startup pitches") < texts.indexOf("Favourite events")
                && texts.indexOf("Favourite events") < texts.indexOf("Opening keynote")
                && texts.indexOf("Startup pitches") == texts.lastIndexOf("Startup pitches"));
    }

    @Test
    public void scheduleGroupsByDaySearchesKeepsFavouritesAcrossRestartsAddsToCalendarAndOpensPlacesAndPeople() {
        app.start(0);
        AgendaFragment agenda = (AgendaFragment) app.open(Type.SCHEDULE);
        Event pitches = event(agenda, "Startup pitches");
        List<String> texts = AppDriver.texts(app.menu);
        // The day header text is built with the event's own formatter (weekday name, then
        // day.month.year), so the test does not fix any date.
        String today = pitches.getDateTime("EEEE, dd.MM.yyyy", pitches.getDatetime_start());
        Event drone = event(agenda, "Drone show");
        String tomorrow = drone.getDateTime("EEEE, dd.MM.yyyy", drone.getDatetime_start());
        // Each event sits below its own day's header, and today's block comes before tomorrow's.
        assertTrue(texts.toString(), texts.indexOf(today) < texts.indexOf("Startup pitches")
                && texts.indexOf("Startup pitches") < texts.indexOf(tomorrow) && texts.indexOf(tomorrow) < texts.indexOf("Drone show"));

        search(agenda, "robot");
        texts = AppDriver.texts(app.menu);
        assertTrue(texts.contains("Robotics workshop") && !texts.contains("Opening keynote"));
        // A search with no match shows the empty-list container; the clear button must hide it
        // again.
        search(agenda, "zebra");
        assertTrue(agenda.noItemsContainer.isShown());
        agenda.clear.performClick();
        AppDriver.idle(300);
        assertFalse(agenda.noItemsContainer.isShown());

        View row = AppDriver.row(agenda.mRecyclerView, "Startup pitches");
        row.findViewById(R.id.calendarButton).performClick();
        Intent calendar = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        // Begin and end extras must equal the event's start and end times turned into epoch millis
        // by millis().
        assertEquals(millis(pitches.getDatetime_start()), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(millis(pitches.getDatetime_end()), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // This favourite is the one checked after the restart.
        row.findViewById(R.id.favButton).performClick();

        // Tapping the workshop row opens its rows, among them its place and its speaker.
        AppDriver.row(agenda.mRecyclerView, "Robotics workshop").performClick();
        AppDriver.idle(500);
        AppDriver.row(agenda.mRecyclerView, "Workshop room").performClick();
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof MapFragment);
        // The map opens on the workshop's place, passed as map point id 3.
        assertEquals(3, app.menu.getFlowr().getCurrentFragment().getArguments().getInt(BaseMapFragment.MAP_POINT_ID));
        app.menu.onBackPressed();
        AppDriver.idle(500);
        AppDriver.row(agenda.mRecyclerView, "Tom Becker").performClick();
        // An effectively final copy for the lambda: agenda itself is reassigned after the restart,
        // so it cannot be captured.
        AgendaFragment schedule = agenda;
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() != schedule);
        AppDriver.idle(500);
        assertTrue(AppDriver.texts(app.menu).containsAll(java.util.Arrays.asList("Person", "Tom Becker", "Robotics engineer")));

        // A restart: the app's process ends and starts again.
        app.stop();
        app = new AppDriver();
        app.start(0);
        texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.indexOf("Favourite events") < texts.indexOf("Startup pitches"));
        agenda = (AgendaFragment) app.open(Type.SCHEDULE);
        ImageView star = AppDriver.row(agenda.mRecyclerView, "Startup pitches").findViewById(R.id.favButton);
        // After the restart the star on the pitches row is drawn from the selected favourite
        // resource, so the favourite was kept.
        assertEquals(R.drawable.button_favourites_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /**
     * Parses a local date-time without a zone, in Joda's default zone, giving the epoch millis the
     * calendar intent is compared with.
     */
    private static long millis(String time) {
        return DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(time).getMillis();
    }

    /**
     * Looks through the adapter's entries, skipping those with no event, and returns the first
     * event with that exact name; an AssertionError naming the event fails the test if none
     * matches.
     */
    private static Event event(AgendaFragment agenda, String name) {
        for (ExpandableData data : agenda.expandableAdapter.getExpandableData()) {
            if (data.getEvent() != null && name.equals(data.getEvent().getName())) return data.getEvent();
        }
        throw new AssertionError(name);
    }

    /** Types the text into the search field and presses the keyboard's search key. */
    private static void search(AgendaFragment agenda, String text) {
        agenda.searchEditText.setText(text);
        agenda.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle(300);
    }

    /** Runs the timer's repeating task now, as its next tick would; the timer keeps real time. */
    private static void tick(Timer timer) throws Exception {
        // Reads the Timer's private task queue, then that queue's private task array.
        Object queue = field(Timer.class, "queue").get(timer);
        // In the JDK's TaskQueue the array is a heap that starts at index 1, so slot 1 holds the
        // task due soonest.
        TimerTask task = ((TimerTask[]) field(queue.getClass(), "queue").get(queue))[1];
        // The JDK stores a negative period for fixed-delay tasks and a positive one for fixed-rate
        // tasks, so the absolute value checks the 10-second repeat either way.
        assertEquals(10000L, Math.abs(field(TimerTask.class, "period").getLong(task)));
        // Runs the task on the test thread; the Timer's own thread still fires it on real time.
        task.run();
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, and setAccessible opens the
     * private ones read above.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
