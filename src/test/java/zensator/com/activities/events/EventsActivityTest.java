/*
 * Drives the event picker, the splash and the main screen through AppDriver, and checks what each
 * screen shows. The first test starts the main screen for the second event. It then checks the
 * event list, the toolbar colour, the dashboard and the rows of the start drawer. The second test
 * taps the first event and builds the SplashActivity from the intent that tap recorded. It then
 * follows the splash's own started intent on to MenuActivity. Logos are compared by one middle
 * pixel, so logoColour waits until an image view holds a bitmap.
 */
package zensator.com.activities.events;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.activities.splash.SplashActivity;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.network.EventObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsActivityTest {

    /** The colours of the stub's logo1.png and logo2.png, the two events' logos. */
    private static final int RED_LOGO = 0xFFE53935, BLUE_LOGO = 0xFF1E88E5;

    /**
     * Created anew before each test and stopped after it, so every test begins with its own
     * driver.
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

    @Test
    public void choosingTheSecondEventOpensItsMainScreenWithTheServersMenuAndAgenda() {
        MenuActivity menu = app.start(1);

        RecyclerView list = app.events.findViewById(R.id.recycler_view);
        // The list must hold exactly two events, and row order fixes which logo colour each
        // position must show.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(RED_LOGO, logoColour(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image)));
        assertEquals(BLUE_LOGO, logoColour(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image)));
        // The expected toolbar colour is parsed from entry 1 of R.array.events, the same index as
        // the chosen row, so the check follows that data instead of a fixed colour.
        EventObject second = new Gson().fromJson(menu.getResources().getStringArray(R.array.events)[1], EventObject.class);
        assertEquals("Spring Design Week", MenuManager.INSTANCE.getDefinitions().getEvent_name());
        assertEquals(Color.parseColor(second.getMain_color()),
                ((ColorDrawable) menu.findViewById(R.id.toolbar).getBackground()).getColor());

        assertTrue(menu.getFlowr().getCurrentFragment() instanceof DashboardFragment);
        List<String> dashboard = AppDriver.texts(menu);
        assertTrue(dashboard.toString(), dashboard.contains("Opening keynote"));

        // The idle lets the drawer slide in and lay out its rows before view holders are read from
        // it.
        menu.drawerLayout.openDrawer(GravityCompat.START);
        AppDriver.idle(500);
        RecyclerView drawer = menu.getMenuFragment().mRecyclerView;
        assertEquals(BLUE_LOGO, logoColour(drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image1)));
        Set<String> texts = new HashSet<>();
        // A RecyclerView binds only the rows on screen, so each row is scrolled into view in turn
        // and the visible texts are gathered. The set drops the repeats that rows visible at
        // several scroll positions give.
        for (int row = 0; row < drawer.getAdapter().getItemCount(); row++) {
            drawer.scrollToPosition(row);
            AppDriver.idle(50);
            texts.addAll(AppDriver.texts(menu));
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Venue maps", "Exhibitors", "Speakers")));
    }

    @Test
    public void theSplashShowsTheEventsColourAndLogoThenTheMainScreen() {
        RecyclerView list = app.launch().findViewById(R.id.recycler_view);
        // Rows are bound after launch, so the wait keeps the click below from reaching a null view
        // holder.
        AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric only records the intent the tap started, so the test builds the
        // SplashActivity from that intent and sets it up itself.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.nextStartedActivity(SplashActivity.class)).setup();
        AppDriver.show(splash.get());
        assertEquals(Color.parseColor("#1E3A5F"), ((ColorDrawable) splash.get().findViewById(R.id.container).getBackground()).getColor());
        assertEquals(RED_LOGO, logoColour(splash.get().findViewById(R.id.logo)));

        // The splash starts MenuActivity on its own and finishes. That recorded intent is then
        // passed to the driver to bring up the main screen.
        Intent main = app.nextStartedActivity(MenuActivity.class);
        assertTrue(splash.get().isFinishing());
        assertTrue(app.startMenu(main).getFlowr().getCurrentFragment() instanceof DashboardFragment);
    }

    /** The colour in the middle of the logo an image view shows, once it has come. */
    private static int logoColour(ImageView view) {
        // The logo is set after the view is bound, and the cast below needs a BitmapDrawable.
        // Until one is there, the drawable may be missing or of another kind.
        AppDriver.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        BitmapDrawable logo = (BitmapDrawable) view.getDrawable();
        // Only the centre pixel is read, so edges and scaling don't matter: for a 100 x 60 bitmap
        // that is pixel (50, 30).
        return logo.getBitmap().getPixel(logo.getBitmap().getWidth() / 2, logo.getBitmap().getHeight() / 2);
    }
}
