/*
 * Covers the gallery flow: the menu's gallery list, one gallery opened as its own GalleryActivity,
 * its grid of thumbnails, and the full-screen pager with back and next. It also covers sharing a
 * photo through a content URI and going back to the grid. openGallery, tap and grid are the shared
 * steps. Rows and images arrive after layout, so openGallery and grid each wait for the last
 * expected image before reading anything. Robolectric does not launch started activities, so the
 * gallery is built from the recorded intent.
 */
package zensator.com.activities.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.base.MyFragment;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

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

    /** The gallery list from the menu, a tap on the gallery at that row: the GalleryActivity it opens. */
    private GalleryActivity openGallery(int row) {
        app.start(0);
        // The fragment that app.open returns is cast to MyFragment to reach its mRecyclerView.
        RecyclerView list = ((MyFragment<?, ?>) app.open(Type.GALLERY)).mRecyclerView;
        // Waiting on the second row's image as well as the row count means both rows are bound and
        // loaded before their texts are read.
        AppDriver.waitFor(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.imageParallax)).getDrawable() != null);
        List<String> texts = AppDriver.texts(app.menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Photos", "Opening day", "Workshops")));
        tap(list, row);
        // Robolectric's getNextStartedActivity takes the recorded intent off its queue, so a
        // second call would return the next intent or null.
        Intent intent = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        return AppDriver.show(Robolectric.buildActivity(GalleryActivity.class, intent).setup().get());
    }

    /** Taps a row of a list or grid, and lets the screen it opens come in. */
    private static void tap(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition gives a holder only for a laid-out row, so the row must
        // be on screen or this line throws.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mainCont).performClick();
        // The idle lets the screen the tap opens run its transition before the caller reads it.
        AppDriver.idle(600);
    }

    /** Waits for the grid's thumbnails to be loaded. */
    private static RecyclerView grid(GalleryActivity gallery, int count) {
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // count is the number of thumbnails expected and must be at least 1. Waiting on the image
        // of child count - 1 ensures the last thumbnail has loaded.
        AppDriver.waitFor(() -> grid.getChildCount() == count
                && ((ImageView) grid.getChildAt(count - 1).findViewById(R.id.imageSquare)).getDrawable() != null);
        return grid;
    }

    @Test
    public void theGalleriesFromTheServerListedAndOneOpensAsItsOwnScreen() {
        GalleryActivity gallery = openGallery(1);

        // The second row's gallery is expected to carry id 2 in the "id" extra. The -1 default
        // would show that the extra is missing.
        assertEquals(2, gallery.getIntent().getIntExtra("id", -1));
        grid(gallery, 1);
        // A single photo gives the singular label.
        assertEquals(Arrays.asList("1 photo"), AppDriver.texts(gallery));
    }

    @Test
    public void aPhotoOpensFullScreenPagesOnAndBackAndIsSharedThroughTheFileProvider() throws Exception {
        GalleryActivity gallery = openGallery(0);
        RecyclerView grid = grid(gallery, 2);
        assertEquals(Arrays.asList("2 photos"), AppDriver.texts(gallery));

        tap(grid, 0);
        View back = gallery.findViewById(R.id.backImageView);
        View next = gallery.findViewById(R.id.nextImageView);
        assertEquals(Arrays.asList("1 of 2", "The main hall before the doors open."), AppDriver.texts(gallery));
        // On the first photo the back arrow is dimmed to half alpha. After next, the next arrow is
        // dimmed and back returns to full alpha.
        assertEquals(0.5f, back.getAlpha(), 0f);
        next.performClick();
        AppDriver.idle(600);
        assertEquals(Arrays.asList("2 of 2"), AppDriver.texts(gallery));
        assertEquals(0.5f, next.getAlpha(), 0f);
        assertEquals(1f, back.getAlpha(), 0f);
        back.performClick();
        AppDriver.idle(600);
        assertEquals("1 of 2", AppDriver.texts(gallery).get(0));

        gallery.findViewById(R.id.shareImageView).performClick();
        // The lambda cannot assign a local variable, so a one-element array holds the intent it
        // polls. Polling is needed because the share starts its chooser only after a delay.
        Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(gallery).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The main hall before the doors open.", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // replaceAll drops everything after the last slash, the file name, so only the provider
        // authority and its cache path are compared.
        assertEquals("content://com.zensator.DigitalPayments.zensator.com.provider/cache/", photo.toString().replaceAll("[^/]*$", ""));
        // Reading the URI back through the content resolver shows that it resolves to a decodable
        // bitmap 64 pixels wide.
        try (InputStream in = gallery.getContentResolver().openInputStream(photo)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(64, shared.getWidth());
        }

        // The grid button leaves the pager and brings back the two-thumbnail grid.
        gallery.findViewById(R.id.gridImageView).performClick();
        AppDriver.idle(600);
        grid(gallery, 2);
        assertEquals(Arrays.asList("2 photos"), AppDriver.texts(gallery));
        gallery.findViewById(R.id.backButton).performClick();
        assertTrue(gallery.isFinishing());
        AppDriver.idle(100); // ButterKnife takes clicks again once the main looper has run

    }
}
