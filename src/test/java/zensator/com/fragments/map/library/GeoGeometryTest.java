package zensator.com.fragments.map.library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeoGeometryTest {

    // A map area turned against north, corners {lon, lat} in MapArea's order lt, rt, rb, lb.
    private static final double[] LT = {17.00, 51.12}, RT = {17.02, 51.13}, RB = {17.03, 51.11}, LB = {17.01, 51.10};

    @Test
    public void pointInsideTheCornersIsContainedAndOneBesideThemIsNot() {
        // The centre, given latitude first as MapArea passes a GPS fix.
        assertTrue(GeoGeometry.polygonContains(51.115, 17.015, LT, RT, RB, LB));
        // Near the right-bottom corner, still inside.
        assertTrue(GeoGeometry.polygonContains(51.111, 17.028, LT, RT, RB, LB));
        // Within the corners' bounding box but outside the turned edge between lt and lb.
        assertFalse(GeoGeometry.polygonContains(51.102, 17.001, LT, RT, RB, LB));
        // Far away.
        assertFalse(GeoGeometry.polygonContains(52.0, 21.0, LT, RT, RB, LB));
    }
}
