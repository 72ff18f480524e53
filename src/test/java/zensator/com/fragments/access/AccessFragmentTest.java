/*
 * Opens the access screen from the menu, waits for the addresses and their notes, and taps one
 * address. It then checks the AccessFragment that opens: its texts, the map's centre and the first
 * overlay, a marker at that address.
 */
package zensator.com.fragments.access;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccessFragmentTest {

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
    public void theAddressesAreListedAndOneShowsItsPlaceOnTheMapAndItsLines() {
        app.start(0);
        app.open(Type.ACCESS);
        // The list loads after opening, so the test waits for both addresses and the note.
        AppDriver.waitFor(() -> AppDriver.texts(app.menu).containsAll(Arrays.asList("12 Harbour Road, Riverton",
                "Riverside Park, Riverton", "Ten minutes' walk along the river from the Exhibition Centre.")));
        AppDriver.tap(app.menu, "12 Harbour Road, Riverton");

        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof AccessFragment);
        AppDriver.idle(500);
        List<String> texts = AppDriver.texts(app.menu);
        // The line numbers and stop names are separate texts on screen, so each must appear as its
        // own entry.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Getting there", "Enter from Harbour Road; parking behind Hall B.",
                "12", "15", "88", "T2", "Harbour")));
        AccessFragment access = (AccessFragment) app.menu.getFlowr().getCurrentFragment();
        // The centre is read back from the map view and compared within 1e-4 degrees. The marker's
        // own position is compared within 1e-6.
        assertEquals(51.5072, access.mapView.getMapCenter().getLatitude(), 1e-4);
        assertEquals(-0.1276, access.mapView.getMapCenter().getLongitude(), 1e-4);
        // The first overlay must be the marker, or the cast fails.
        Marker marker = (Marker) access.mapView.getOverlays().get(0);
        assertEquals(51.5072, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(-0.1276, marker.getPosition().getLongitude(), 1e-6);
        assertEquals("12 Harbour Road, Riverton", marker.getTitle());
    }
}
