/*
 * Robolectric tests for the reading screen of event 2, where notes are off. They cover the agenda,
 * speaker and linked event pages, favourites, calendar and sharing, the short content shown when
 * the page fails, the news category list, and the poll dialog. The poll tests check refusing an
 * empty required answer, sending answers, showing them again, and keeping them right while rows
 * are recycled. read waits for a ReadFragment whose title matches and whose WebView has loaded
 * data, and page returns that loaded HTML. poll waits for the dialog's list to have rows, question
 * scrolls to a position and returns its holder, and rate taps a rating bar.
 */
package zensator.com.fragments.read;

import android.content.Intent;
import android.provider.CalendarContract;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.PollRowHolder;
import zensator.com.fragments.agenda.AgendaFragment;
import zensator.com.fragments.poll.PollDialog;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event 2 (index 1) has notes off, so items open on the plain reading screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReadFragmentTest {

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void readingAnEventShowsItsPageAndPeopleAndFavouritesSharesAndAddsItToTheCalendar() {
        app.start(1);
        AgendaFragment agenda = (AgendaFragment) app.open(Type.SCHEDULE);
        // The first tap on the keynote's row shows its description as a row, and tapping that row
        // opens the reading screen.
        AppDriver.row(agenda.mRecyclerView, "Opening keynote").performClick();
        AppDriver.idle(300);
        AppDriver.row(agenda.mRecyclerView, "The fair opens with a look at the year ahead in city tech.").performClick();
        ReadFragment keynote = read("Opening keynote");
        assertTrue(page(keynote).contains("The fair opens with a look at the year ahead in city tech."));

        // The favourite tap swaps the button to the selected drawable and stores event id 1 in
        // MenuManager.
        keynote.favContainer.performClick();
        assertEquals(R.drawable.button_favourites_selected, shadowOf(keynote.favButton.getDrawable()).getCreatedFromResId());
        assertTrue(MenuManager.INSTANCE.checkEventId(1));
        keynote.calendarContainer.performClick();
        Intent calendar = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        // The calendar insert spans 3600000 ms, one hour from begin to end.
        assertEquals(3600000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        keynote.shareContainer.performClick();
        // The chooser wraps the SEND intent, whose text is the keynote's description.
        Intent share = shadowOf(app.menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("The fair opens with a look at the year ahead in city tech.", share.getStringExtra(Intent.EXTRA_TEXT));

        AppDriver.row(keynote.peopleList, "Maria Lopez").performClick();
        ReadFragment maria = read("Maria Lopez");
        assertTrue(page(maria).contains("Maria has led the robotics team at Brightwave for eight years."));
        // A person's page hides the favourite button.
        assertEquals(View.GONE, maria.favContainer.getVisibility());
        AppDriver.row(maria.eventList, "Startup pitches").performClick();
        read("Startup pitches");

        app.open(Type.ARTICLE);
        ReadFragment welcome = read("Welcome to City Tech Fair");
        assertTrue(page(welcome).contains("<h2>Welcome!</h2>"));
        // A link in the page that no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(welcome.webView).getWebViewClient().shouldOverrideUrlLoading(welcome.webView, "mailto:info@example.com"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The result is not used; only the lookup of the attachment row is made.
        AppDriver.row(welcome.attachmentsList, "floorplan.pdf");
    }

    @Test
    public void whenThePageCantBeLoadedTheReadingScreenShowsTheShortContentWithoutAttachments() {
        app.start(1);
        // The backend fails the next request with 500, so the screen falls back to the item's
        // short content and hides the attachments list.
        app.backend.failNext(500);
        app.open(Type.ARTICLE);
        ReadFragment welcome = read("Welcome to City Tech Fair");
        assertTrue(page(welcome).contains("Two days of talks, workshops and demos."));
        assertEquals(View.GONE, welcome.attachmentsList.getVisibility());
    }

    @Test
    public void newsListsTheCategorysArticlesDatedWhenSortedByDateAndOpensThem() {
        app.start(1);
        MyFragment news = (MyFragment) app.open(Type.ARTICLES_CATEGORY);
        List<String> texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("News", "Welcome to City Tech Fair", "Visitor survey")));
        // The text after "Visitor survey" is its date, shown as a word, then dd.mm.yyyy, then
        // hh:mm.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Visitor survey") + 1).matches("\\w+, \\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d"));
        AppDriver.row(news.mRecyclerView, "Visitor survey").performClick();
        read("Visitor survey");

        // Tapping the drawer entry opens that category, and its two articles end the screen's
        // texts.
        app.menu.onClick(menuItem("Visitor guides"));
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).contains("Getting around the venue"));
        texts = AppDriver.texts(app.menu);
        assertEquals(Arrays.asList("Getting around the venue", "Tips for first-time visitors"), texts.subList(texts.size() - 2, texts.size()));
    }

    @Test
    public void aPollRefusesAnEmptyRequiredAnswerThenSendsTheAnswersAndMarksTheVote() {
        app.start(1);
        MyFragment news = (MyFragment) app.open(Type.ARTICLES_CATEGORY);
        AppDriver.row(news.mRecyclerView, "Visitor survey").performClick();
        ReadFragment survey = read("Visitor survey");
        // Before voting the vote button shows the plain vote drawable.
        assertEquals(R.drawable.button_vote, shadowOf(survey.voteButton.getDrawable()).getCreatedFromResId());
        survey.voteContainer.performClick();
        RecyclerView questions = poll(survey);
        List<String> texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Required", "How do you rate the fair so far?",
                "How likely are you to come back next year?", "What did you like most?")));
        // Each question's row spans the list, so its text isn't cut to the rating bar's width.
        assertEquals(questions.getWidth(), question(questions, 0).itemView.getWidth());

        View save = ((View) questions.getParent()).getRootView().findViewById(R.id.nextButton);
        // With the required answers empty, the save sends nothing (count stays 0) and the dialog
        // stays open.
        save.performClick();
        AppDriver.idle(500);
        assertEquals(0, app.backend.pollAnswerCount("Article", 2));
        assertTrue(questions.isShown());

        // Taps at 90% and 75% of each bar's width; the ratings are read back below as 5 and 8.
        rate(question(questions, 0).ratingBar, 0.9f);
        rate(question(questions, 1).ratingBar, 0.75f);
        question(questions, 2).editText.setText("The robots");
        question(questions, 3).editText.setText("4");
        save.performClick();
        AppDriver.waitFor(() -> app.backend.pollAnswerCount("Article", 2) == 1);
        AppDriver.idle(300);
        // After a good save the dialog closes, a toast thanks the user, and the button switches to
        // the voted drawable.
        assertFalse(questions.isShown());
        assertEquals("Thank you for voting", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.button_voted, shadowOf(survey.voteButton.getDrawable()).getCreatedFromResId());

        // The server keeps the answers: the poll shows them again.
        survey.voteContainer.performClick();
        questions = poll(survey);
        assertEquals(5, question(questions, 0).ratingBar.getRating(), 0);
        assertEquals(8, question(questions, 1).ratingBar.getRating(), 0);
        assertEquals("The robots", question(questions, 2).editText.getText().toString());
        assertEquals("4", question(questions, 3).editText.getText().toString());

        // Closed before the reply to its answers comes (the server holds it): the reply leaves it closed.
        PollDialog dialog = (PollDialog) survey.getChildFragmentManager().findFragmentByTag(PollDialog.class.toString());
        // The save and the cancel both happen while the backend's lock is held, so the reply only
        // comes after the dialog is closed; the two-second idle lets it arrive.
        synchronized (app.backend) {
            dialog.getView().getRootView().findViewById(R.id.nextButton).performClick();
            dialog.getDialog().cancel();
            AppDriver.idle(300);
        }
        AppDriver.idle(2000);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aPollLongerThanTheScreenKeepsEachAnswerWithItsQuestionWhileScrolled() {
        app.start(1);
        MyFragment news = (MyFragment) app.open(Type.ARTICLES_CATEGORY);
        AppDriver.row(news.mRecyclerView, "Visitor survey").performClick();
        ReadFragment survey = read("Visitor survey");
        survey.voteContainer.performClick();
        RecyclerView questions = poll(survey);
        rate(question(questions, 0).ratingBar, 0.9f);
        question(questions, 2).editText.setText("The robots");
        question(questions, 3).editText.setText("4");
        // Scrolled down to the last question and back: the rows' fields are bound to other questions.
        for (int position : new int[]{6, 0, 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0}) question(questions, position);
        ((View) questions.getParent()).getRootView().findViewById(R.id.nextButton).performClick();
        AppDriver.waitFor(() -> app.backend.pollAnswerCount("Article", 2) == 1);
        AppDriver.idle(300);

        survey.voteContainer.performClick();
        questions = poll(survey);
        assertEquals("The robots", question(questions, 2).editText.getText().toString());
        assertEquals("4", question(questions, 3).editText.getText().toString());
        assertEquals("", question(questions, 4).editText.getText().toString());
        assertEquals("", question(questions, 6).editText.getText().toString());
    }

    /** The questions of the poll dialog the reading screen opened, once loaded. */
    private static RecyclerView poll(ReadFragment read) {
        AppDriver.waitFor(() -> {
            PollDialog dialog = (PollDialog) read.getChildFragmentManager().findFragmentByTag(PollDialog.class.toString());
            // Ready only once the dialog exists, has a view, and its list has at least one row.
            return dialog != null && dialog.getView() != null && ((RecyclerView) dialog.getView().findViewById(R.id.recyclerView)).getChildCount() > 0;
        });
        AppDriver.idle(300);
        return ((PollDialog) read.getChildFragmentManager().findFragmentByTag(PollDialog.class.toString())).getView().findViewById(R.id.recyclerView);
    }

    private static PollRowHolder question(RecyclerView questions, int position) {
        questions.scrollToPosition(position);
        AppDriver.idle(100);
        // Scrolling first makes the row at that position laid out, so the holder lookup finds it.
        return (PollRowHolder) questions.findViewHolderForAdapterPosition(position);
    }

    /** A tap on the rating bar at that fraction of its width. */
    private static void rate(View bar, float at) {
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, at that fraction of the width and half the height, so a
        // rate of 0.9 taps near the right end.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() * at, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.getWidth() * at, bar.getHeight() / 2f, 0));
    }

    /** The menu drawer's entry with that title. */
    private CustomMenuItem menuItem(String title) {
        // Walks groups to their children and children to their menu items, skipping null lists;
        // Optional.get throws if no item has that title.
        return app.menu.getMenuFragment().expandableAdapter.getExpandableData().stream()
                .filter(group -> group.getChildData() != null).flatMap(group -> group.getChildData().stream())
                .filter(child -> child.getCustomMenuItems() != null).flatMap(child -> child.getCustomMenuItems().stream())
                .filter(item -> title.equals(item.getTitle())).findFirst().get();
    }

    /** The reading screen of that item, once it is shown with its page loaded. */
    private ReadFragment read(String name) {
        // The title in text1 must match, and the WebView must have been given data, before the
        // screen counts as loaded.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof ReadFragment
                && name.equals(((ReadFragment) app.menu.getFlowr().getCurrentFragment()).text1.getText().toString())
                && shadowOf(((ReadFragment) app.menu.getFlowr().getCurrentFragment()).webView).getLastLoadDataWithBaseURL() != null);
        AppDriver.idle(300);
        return (ReadFragment) app.menu.getFlowr().getCurrentFragment();
    }

    private static String page(ReadFragment read) {
        // The HTML last passed to loadDataWithBaseURL, as the shadow WebView recorded it.
        return shadowOf(read.webView).getLastLoadDataWithBaseURL().data;
    }
}
