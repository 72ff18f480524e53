package zensator.com.activities.events;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.dashboard.DashboardFragment;
import zensator.com.network.EventObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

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
        assertEquals(2, list.getAdapter().getItemCount());
        EventObject second = new Gson().fromJson(menu.getResources().getStringArray(R.array.events)[1], EventObject.class);
        assertEquals("Spring Design Week", MenuManager.INSTANCE.getDefinitions().getEvent_name());
        assertEquals(Color.parseColor(second.getMain_color()),
                ((ColorDrawable) menu.findViewById(R.id.toolbar).getBackground()).getColor());

        assertTrue(menu.getFlowr().getCurrentFragment() instanceof DashboardFragment);
        List<String> dashboard = AppDriver.texts(menu);
        assertTrue(dashboard.toString(), dashboard.contains("Opening keynote"));

        menu.drawerLayout.openDrawer(GravityCompat.START);
        AppDriver.idle(500);
        List<String> drawer = AppDriver.texts(menu);
        assertTrue(drawer.toString(), drawer.containsAll(java.util.Arrays.asList("Venue maps", "Exhibitors", "Speakers")));
    }
}
