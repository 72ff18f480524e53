/*
 * Robolectric tests that drive the app through AppDriver against the stub backend to check the
 * notes panel of event 1. They show that a typed note comes back when its page is opened again,
 * that a PDF attachment gets one note page per PDF page, and that the PDF is cached and downloaded
 * only once. They also check that saved notes are grouped in the notes list and shared as text.
 * Each test gets a new AppDriver in setUp and stops it in tearDown. Before touching any field, the
 * helpers openPdf and note wait for the child reading fragment and the view pager's adapter.
 */
package zensator.com.fragments.note;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.ShadowPdfRenderer;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.read.ReadFragment;
import zensator.com.model.Type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event 1 (index 0) has notes on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h500dp", shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class NoteFragmentTest {

    // Made again before each test; it holds the menu activity, the stub backend and the activity
    // controller that the tests use.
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
    public void aNoteIsKeptPerPageAndThePdfAttachmentIsDownloadedOnceWithANotePagePerPdfPage() throws Exception {
        app.start(0);
        // The cast holds only because this event has notes on, so an article opens inside a
        // NoteFragment.
        NoteFragment article = (NoteFragment) app.open(Type.ARTICLE);
        note(article, 0).setText("Ask about hall B");
        // Going to the schedule and back builds a new NoteFragment, so the text checked next must
        // come from stored notes rather than from the old view.
        app.open(Type.SCHEDULE);
        article = (NoteFragment) app.open(Type.ARTICLE);
        assertEquals("Ask about hall B", note(article, 0).getText().toString());

        // Left before its download ends (the server holds its answer), the PDF's page writes nothing.
        NoteFragment page = article;
        // The reading screen is added as a child fragment after the page is shown, so the test
        // waits for it and then takes the first child.
        AppDriver.waitFor(() -> page.getChildFragmentManager().getFragments().size() > 0);
        ReadFragment read = (ReadFragment) page.getChildFragmentManager().getFragments().get(0);
        // The click and the back press both run while the backend's lock is held, so the page is
        // gone before the download can finish.
        synchronized (app.backend) {
            AppDriver.row(read.attachmentsList, "floorplan.pdf").performClick();
            AppDriver.idle(300);
            // Proves the tap really moved to another fragment, so the back press leaves the PDF
            // page and not the article.
            assertTrue(app.menu.getFlowr().getCurrentFragment() != page);
            app.menu.onBackPressed();
            AppDriver.idle(300);
        }
        // Once the lock is released the held reply arrives; an empty cache listing shows the left
        // page wrote no file.
        AppDriver.idle(1000);
        assertEquals(0, app.menu.getCacheDir().listFiles((dir, name) -> name.endsWith("_floorplan.pdf")).length);

        // The stub PDF has two pages, so the adapter's count of 2 means one note page per PDF
        // page.
        NoteFragment pdf = openPdf(article);
        assertEquals(2, pdf.mViewPager.getAdapter().getCount());
        // The cached copy is the one file named with the "_floorplan.pdf" ending; it must match
        // the stub file byte for byte.
        File file = new File(app.menu.getCacheDir().listFiles((dir, name) -> name.endsWith("_floorplan.pdf"))[0].getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/floorplan.pdf")), Files.readAllBytes(file.toPath()));
        pdf.pdfView.scrollTo(0, 0);
        AppDriver.idle(300);
        assertEquals(0, pdf.mViewPager.getCurrentItem());
        assertTrue(AppDriver.texts(app.menu).contains("Notes - Page 1 of 2"));
        // Scrolling by one page's height (the first child's) moves to the second PDF page, and the
        // pager and toolbar title follow it.
        pdf.pdfView.scrollTo(0, pdf.pdfView.getChildAt(0).getHeight());
        AppDriver.idle(300);
        assertEquals(1, pdf.mViewPager.getCurrentItem());
        assertTrue(AppDriver.texts(app.menu).contains("Notes - Page 2 of 2"));
        note(pdf, 1).setText("Stand B2 is by the river door");

        Toolbar toolbar = app.menu.findViewById(R.id.toolbar);
        // Runs the toolbar action with id 0, which must start a VIEW intent for the file's URL on
        // the backend.
        toolbar.getMenu().performIdentifierAction(0, 0);
        Intent download = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8089/files/floorplan.pdf", download.getDataString());

        // Stamping the file with time 1000 lets the reopen below show that the cached file was not
        // written again.
        file.setLastModified(1000);
        app.menu.onBackPressed();
        AppDriver.idle(500);
        pdf = openPdf((NoteFragment) app.menu.getFlowr().getCurrentFragment());
        assertEquals(1000, file.lastModified());
        // Page 1 stays empty while page 2 keeps its text, so notes are kept per page.
        assertEquals("", note(pdf, 0).getText().toString());
        assertEquals("Stand B2 is by the river door", note(pdf, 1).getText().toString());
    }

    @Test
    public void theNotesListGroupsSavedNotesOpensTheirPagesAndSharesThem() {
        app.start(0);
        NoteFragment article = (NoteFragment) app.open(Type.ARTICLE);
        note(article, 0).setText("Ask about hall B");
        // The PDF's note goes on its second page (index 1), which the shared text reports as "Page
        // 2".
        note(openPdf(article), 1).setText("Stand B2");

        MyFragment notes = (MyFragment) app.open(Type.NOTES);
        List<String> texts = AppDriver.texts(app.menu);
        // The slice from "Article" to "floorplan.pdf" shows the order: group heading, article
        // title, "Attachments" heading, then the PDF name.
        assertEquals(texts.toString(), Arrays.asList("Article", "Welcome to City Tech Fair", "Attachments", "floorplan.pdf"),
                texts.subList(texts.indexOf("Article"), texts.indexOf("floorplan.pdf") + 1));
        notes.getView().findViewById(R.id.share_container).performClick();
        // The share starts a chooser; the real SEND intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(app.menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(MenuManager.INSTANCE.getShareText(app.menu.getResources()), text);
        // Each saved note is shared as its item's title, a line break, then "Page N: text" with N
        // counted from 1.
        assertTrue(text, text.contains("Welcome to City Tech Fair\nPage 1: Ask about hall B") && text.contains("floorplan.pdf\nPage 2: Stand B2"));

        // Tapping the grouped row opens that article's note page with its first page's note.
        AppDriver.row(notes.mRecyclerView, "Welcome to City Tech Fair").performClick();
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof NoteFragment);
        AppDriver.idle(500);
        assertEquals("Ask about hall B", note((NoteFragment) app.menu.getFlowr().getCurrentFragment(), 0).getText().toString());

        // Turned: the page is made again with the article in it once.
        app.menuController.recreate();
        // Recreating destroys the old activity, so app.menu must point at the new one before it is
        // used.
        app.menu = AppDriver.show(app.menuController.get());
        AppDriver.idle(500);
        // After the rebuild only one child fragment must exist, so the reading screen is not added
        // twice.
        assertEquals(1, app.menu.getFlowr().getCurrentFragment().getChildFragmentManager().getFragments().size());
    }

    /** Taps the reading screen's PDF attachment: the PDF page with its notes, once shown. */
    private NoteFragment openPdf(NoteFragment page) {
        AppDriver.waitFor(() -> page.getChildFragmentManager().getFragments().size() > 0);
        ReadFragment read = (ReadFragment) page.getChildFragmentManager().getFragments().get(0);
        AppDriver.row(read.attachmentsList, "floorplan.pdf").performClick();
        // Waits until another fragment is current and its pager has an adapter; the cast assumes
        // the PDF also opens in a NoteFragment.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() != page
                && ((NoteFragment) app.menu.getFlowr().getCurrentFragment()).mViewPager.getAdapter() != null);
        AppDriver.idle(300);
        return (NoteFragment) app.menu.getFlowr().getCurrentFragment();
    }

    /** The note field of that page of the notes panel, swiped to. */
    private static EditText note(NoteFragment fragment, int page) {
        AppDriver.waitFor(() -> fragment.mViewPager.getAdapter() != null);
        // Jumping without smooth scroll and then idling lets the pager lay out the chosen page at
        // once.
        fragment.mViewPager.setCurrentItem(page, false);
        AppDriver.idle(100);
        // ViewPager children are not kept in page order, so the page on screen is the child whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < fragment.mViewPager.getChildCount(); i++) {
            if (fragment.mViewPager.getChildAt(i).getLeft() == fragment.mViewPager.getScrollX()) {
                return fragment.mViewPager.getChildAt(i).findViewById(R.id.text);
            }
        }
        // Reached when no child lines up with the scroll offset; the message names the page that
        // was asked for.
        throw new AssertionError("page " + page);
    }
}
