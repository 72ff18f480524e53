/*
 * Checks the indoor and outdoor maps through AppDriver: the area list, the points drawn and the
 * legend that hides a category, the point dialog and its details page, the places list, routing
 * around a hall, a saved own position per area, the GPS position and the access page, and the
 * exhibitors list. The helpers draw the MapView onto a Robolectric canvas and read back the
 * recorded circles and paths, turning screen coordinates into map pixels so the assertions do not
 * depend on zoom or screen size. shownMap waits until the current fragment is a MapFragment with
 * its route layer set before a test uses it.
 */
package zensator.com.fragments.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zensator.com.AppDriver;
import zensator.com.R;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.access.AccessFragment;
import zensator.com.fragments.map.library.MapView;
import zensator.com.fragments.mappoints.MapPointsFragment;
import zensator.com.fragments.note.NoteFragment;
import zensator.com.fragments.read.ReadFragment;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * The seven points of the Exhibition Centre map as "x:y" map pixels, in sorted string order;
     * every x has three digits, so this order is also numeric by x.
     */
    private static final List<String> ALL_POINTS = Arrays.asList("200:175", "200:425", "400:125", "400:475", "400:575", "550:175", "550:425");

    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.start(0);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MapFragment openMap(String area) {
        app.open(Type.MAP);
        AppDriver.tap(app.menu, area);
        return shownMap();
    }

    private MapFragment shownMap() {
        // A set routeLayer is taken as the sign that the map finished its setup.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof MapFragment
                && ((MapFragment) app.menu.getFlowr().getCurrentFragment()).routeLayer != null);
        AppDriver.idle(300);
        return (MapFragment) app.menu.getFlowr().getCurrentFragment();
    }

    private List<String> texts() {
        return AppDriver.texts(app.menu);
    }

    private static ShadowLegacyCanvas draw(MapView view) {
        // The bitmap matches the view's size; the shadow canvas records each circle and path drawn
        // on it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** The map positions "x:y" of the points drawn, sorted: each is a white disc with its colour inside, above the point. */
    private static List<String> drawnPoints(MapView view) {
        ShadowLegacyCanvas canvas = draw(view);
        List<String> points = new ArrayList<>();
        // Circles come in pairs: even entries are the outer white discs, odd ones the coloured
        // discs inside. The point sits half the outer radius below the inner centre; an inner
        // centre at screen y 100 with an outer radius 16 gives screen y 108 before conversion.
        for (int i = 1; i < canvas.getCirclePaintHistoryCount(); i += 2) {
            float radius = canvas.getDrawnCircle(i - 1).radius;
            float[] point = view.convertScreenXYToMapXY(canvas.getDrawnCircle(i).centerX, canvas.getDrawnCircle(i).centerY + radius / 2);
            // Rounded to whole map pixels, then sorted, so the lists compare as values regardless
            // of draw order.
            points.add(Math.round(point[0]) + ":" + Math.round(point[1]));
        }
        Collections.sort(points);
        return points;
    }

    /** The route's nodes "x:y" in map pixels, none when no route is drawn. */
    private static List<String> drawnRoute(MapView view) {
        ShadowLegacyCanvas canvas = draw(view);
        List<String> nodes = new ArrayList<>();
        // Nodes of every recorded path are joined in draw order; with no path the list is empty.
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            for (ShadowPath.Point node : ((ShadowPath) Shadow.extract(canvas.getDrawnPath(i))).getPoints()) {
                float[] point = view.convertScreenXYToMapXY(node.getX(), node.getY());
                nodes.add(Math.round(point[0]) + ":" + Math.round(point[1]));
            }
        }
        return nodes;
    }

    private static String centre(MapView view) {
        // The map pixel under the middle of the view; for the 800 x 600 map at its initial zoom
        // this is "400:300".
        float[] point = view.convertScreenXYToMapXY(view.getWidth() / 2f, view.getHeight() / 2f);
        return Math.round(point[0]) + ":" + Math.round(point[1]);
    }

    /** The list row that shows that text. */
    private View row(String text) {
        ArrayList<View> found = new ArrayList<>();
        app.menu.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view showing that text and climbs its parents until it reaches the row
        // with id container.
        View view = found.get(0);
        while (view.getId() != R.id.container) view = (View) view.getParent();
        return view;
    }

    private void legendCheckbox(MapFragment map, String category) {
        // Only laid-out legend rows are searched; the matching row's checkbox is clicked to toggle
        // the category, and an AssertionError names a category that is not shown.
        RecyclerView legend = map.rv;
        for (int i = 0; i < legend.getChildCount(); i++) {
            View row = legend.getChildAt(i);
            if (category.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
                AppDriver.idle(200);
                return;
            }
        }
        throw new AssertionError(category);
    }

    @Test
    public void aTapOnAnAreaShowsItsMapWithItsPointsAndTheLegendHidesAndShowsACategory() {
        app.open(Type.MAP);
        AppDriver.waitFor(() -> texts().containsAll(Arrays.asList("Exhibition Centre", "12 Harbour Road, Riverton", "Riverside Park")));
        AppDriver.tap(app.menu, "Exhibition Centre");
        MapFragment map = shownMap();

        assertEquals("Exhibition Centre", texts().get(0));
        // The Exhibition Centre map measures 800 x 600 map pixels.
        assertEquals(800, map.mapView.getMapWidth(), 0);
        assertEquals(600, map.mapView.getMapHeight(), 0);
        assertEquals(map.mapView.getInitZoom(), map.mapView.getCurrentZoom(), 0);
        assertEquals("400:300", centre(map.mapView));
        assertEquals(ALL_POINTS, drawnPoints(map.mapView));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Legend", "Stages", "Facilities", "Robotics", "Map", "Places")));

        legendCheckbox(map, "Stages");
        // Hiding Stages removes the two points at 200:175 and 550:175.
        assertEquals(Arrays.asList("200:425", "400:125", "400:475", "400:575", "550:425"), drawnPoints(map.mapView));
        // A hidden point is not there to tap either.
        AppDriver.touchMap(map.mapView, 200, 175);
        assertFalse(texts().contains("Navigate"));

        legendCheckbox(map, "Stages");
        assertEquals(ALL_POINTS, drawnPoints(map.mapView));
    }

    @Test
    public void aTappedPointShowsItsDialogAndTheListSwitchBringsTheChosenPointToTheCentre() {
        MapFragment map = openMap("Exhibition Centre");

        AppDriver.touchMap(map.mapView, 200, 175);
        // The point at 200:175 is the main stage; its dialog offers navigate, details and close.
        assertTrue(texts().containsAll(Arrays.asList("Main stage", "Navigate", "Show details", "Close")));
        AppDriver.tap(app.menu, "Show details");
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof NoteFragment);
        assertTrue(texts().contains("Main stage"));
        app.menu.onBackPressed();
        AppDriver.idle(500);
        assertTrue(app.menu.getFlowr().getCurrentFragment() == map);

        // A point with neither details nor short content opens its page without text.
        AppDriver.touchMap(map.mapView, 550, 175);
        AppDriver.tap(app.menu, "Show details");
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof NoteFragment && texts().contains("Hall B stage"));
        // The details page sits inside the NoteFragment's dataContainer; the wait below makes sure
        // its WebView was loaded, even with no text.
        ReadFragment page = (ReadFragment) app.menu.getFlowr().getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.dataContainer);
        AppDriver.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        app.menu.onBackPressed();
        AppDriver.idle(500);

        AppDriver.tap(app.menu, "Places");
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof MapPointsFragment && texts().contains("Café"));
        // The places come with the map: there is nothing to pull, with the search bar open or not.
        assertFalse(((MapPointsFragment) app.menu.getFlowr().getCurrentFragment()).pullRefreshLayout.isEnabled());
        // Tapping a place returns to the same map fragment, at full zoom and centred on that
        // place's point.
        row("Café").findViewById(R.id.frameLayout).performClick();
        AppDriver.idle(500);

        assertTrue(app.menu.getFlowr().getCurrentFragment() == map);
        assertEquals(map.mapView.getMaxZoom(), map.mapView.getCurrentZoom(), 0);
        assertEquals("550:425", centre(map.mapView));
    }

    @Test
    public void navigateRoutesAroundTheHallsFromThePlacedStartAndClearRemovesTheRoute() {
        MapFragment map = openMap("Exhibition Centre");

        AppDriver.touchMap(map.mapView, 550, 175);
        AppDriver.tap(app.menu, "Navigate");
        assertTrue(texts().contains("Drag the point to where you are, then accept."));
        // Navigate places a draggable start 50 map pixels right of the chosen point, at 600:175.
        assertTrue(drawnPoints(map.mapView).contains("600:175"));
        map.acceptPositionButton.performClick();
        AppDriver.waitFor(() -> map.clearButton.getVisibility() == View.VISIBLE);
        AppDriver.idle(300);

        // From the start's cell (12, 3) round Hall B (cells 10-13 by 2-4) to the stage's cell (11, 3).
        List<String> route = drawnRoute(map.mapView);
        // Route nodes lie at cell centres of a 50-pixel grid: start cell 12 gives 12 * 50 + 25 =
        // 625, and the stage's cell 11 gives 575, both in row 3, hence 175.
        assertEquals("625:175", route.get(0));
        assertEquals("575:175", route.get(route.size() - 1));
        for (String node : route.subList(1, route.size() - 1)) {
            String[] xy = node.split(":");
            // Integer division gives a node's cell; no node between the ends may fall inside the
            // hall's cells.
            int x = Integer.parseInt(xy[0]) / 50, y = Integer.parseInt(xy[1]) / 50;
            assertFalse(node, x >= 10 && x <= 13 && y >= 2 && y <= 4);
        }
        // More than six nodes shows the route goes round the hall rather than straight across.
        assertTrue(route.size() > 6);
        assertFalse(drawnPoints(map.mapView).contains("600:175"));
        // Once accepted, the start marker is gone and the GPS button stays hidden on this map.
        assertEquals(View.GONE, map.gpsButton.getVisibility());

        map.clearButton.performClick();
        assertTrue(drawnRoute(map.mapView).isEmpty());
        assertEquals(View.GONE, map.clearButton.getVisibility());
    }

    @Test
    public void myPositionIsPlacedDraggedAndSavedForItsAreaThenRemoved() {
        MapFragment map = openMap("Exhibition Centre");
        // Taken while this map is shown, so the saved position can be checked against this area
        // after leaving it.
        MapArea centre = AppSingleton.getInstance().getMapArea();

        map.myPositionButton.performClick();
        assertTrue(texts().contains("Add a point"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("My stand");
        AppDriver.tap(app.menu, "Add");
        assertTrue(texts().contains("My stand - drag it to its place, then accept."));
        // Drags the new point from the map's centre, where it was placed, to 410:290; the hint
        // disappears once it has been moved.
        AppDriver.touchMap(map.mapView, 400, 300, 410, 290);
        assertFalse(texts().contains("My stand - drag it to its place, then accept."));
        map.acceptPositionButton.performClick();

        MapPoint saved = MenuManager.INSTANCE.getSavedMapPosition(centre);
        assertEquals("My stand", saved.getName());
        assertEquals(410, saved.getMap_x(), 0.5);
        // The position is saved for this area to within half a map pixel.
        assertEquals(290, saved.getMap_y(), 0.5);
        assertEquals(View.GONE, map.acceptPositionButton.getVisibility());
        assertEquals(View.GONE, map.gpsButton.getVisibility());

        app.menu.onBackPressed();
        AppDriver.idle(500);
        AppDriver.tap(app.menu, "Riverside Park");
        // Saved positions are kept per area, so the outdoor map has none.
        assertFalse(MenuManager.INSTANCE.hasSavedMapPosition(AppSingleton.getInstance().getMapArea()));
        app.menu.onBackPressed();
        AppDriver.idle(500);
        AppDriver.tap(app.menu, "Exhibition Centre");
        MapFragment again = shownMap();
        // Reopening the area draws the saved point again.
        assertTrue(drawnPoints(again.mapView).contains("410:290"));

        AppDriver.touchMap(again.mapView, 410, 290);
        assertTrue(texts().containsAll(Arrays.asList("My stand", "Navigate", "Remove", "Close")));
        AppDriver.tap(app.menu, "Remove");
        assertFalse(MenuManager.INSTANCE.hasSavedMapPosition(centre));
        // Remove deletes the saved position and its drawn point, leaving the original seven.
        assertEquals(ALL_POINTS, drawnPoints(again.mapView));
    }

    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current wall-clock time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void theOutdoorMapShowsTheGpsPositionRoutesFromItAndItsAccessButtonShowsHowToGetThere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapFragment map = openMap("Riverside Park");
        assertEquals(View.VISIBLE, map.gpsButton.getVisibility());

        // Corners 51.51 / -0.13 (top left) to 51.505 / -0.12 on a 400 x 300 map.
        shadowOf(locations).simulateLocation(at(51.509, -0.1275));
        AppDriver.idle(300);
        // At 51.509 / -0.1275: x = (0.13 - 0.1275) / 0.01 * 400 = 100 and y = (51.51 - 51.509) /
        // 0.005 * 300 = 60, hence "100:60".
        assertTrue(drawnPoints(map.mapView).contains("100:60"));
        AppDriver.touchMap(map.mapView, 300, 225);
        AppDriver.tap(app.menu, "Navigate");
        AppDriver.waitFor(() -> map.clearButton.getVisibility() == View.VISIBLE);
        List<String> route = drawnRoute(map.mapView);
        // The route starts in the GPS position's grid cell, (2, 1), whose centre is 125:75, and
        // ends in the tapped point's cell (6, 4), centre 325:225.
        assertEquals("125:75", route.get(0));
        assertEquals("325:225", route.get(route.size() - 1));

        map.gpsButton.performClick();
        shadowOf(locations).simulateLocation(at(51.5075, -0.125));
        AppDriver.idle(300);
        assertEquals(map.mapView.getMaxZoom(), map.mapView.getCurrentZoom(), 0);
        // Following the GPS zooms fully in and centres on the fix: 51.5075 / -0.125 maps to x 200,
        // y 150.
        assertEquals("200:150", centre(map.mapView));

        map.gpsButton.performClick();
        // Eleven fixes well north of the map's bounds must bring up the outside-the-map message.
        for (int i = 0; i < 11; i++) {
            shadowOf(locations).simulateLocation(at(52.0, -0.125));
        }
        AppDriver.idle(300);
        assertTrue(texts().contains("You are outside the map."));
        AppDriver.tap(app.menu, "OK");

        map.accessButton.performClick();
        // The access button opens the page on how to reach the area.
        AppDriver.waitFor(() -> app.menu.getFlowr().getCurrentFragment() instanceof AccessFragment);
        AppDriver.idle(300);
        assertTrue(texts().containsAll(Arrays.asList("Getting there", "Ten minutes' walk along the river from the Exhibition Centre.", "T2", "T5", "Riverside")));
    }

    @Test
    public void aRefusedLocationPermissionLeavesTheGpsButtonToPressAgain() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapFragment map = openMap("Riverside Park");
        map.gpsButton.performClick();
        // The user refuses, as the system then answers.
        map.onRequestPermissionsResult(120, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The GPS button stays enabled, so the user can press it again.
        assertTrue(map.gpsButton.isEnabled());
    }

    @Test
    public void exhibitorsAreListedSearchedAndShownOnTheirMap() {
        app.open(Type.EXHIBITORS);
        assertTrue(texts().containsAll(Arrays.asList("Energy", "Green Grid Energy", "Robotics", "Brightwave Robotics", "Stand A1")));

        ((EditText) app.menu.findViewById(R.id.searchEditText)).setText("grid");
        AppDriver.idle(500);
        assertTrue(texts().contains("Green Grid Energy"));
        assertFalse(texts().contains("Brightwave Robotics"));

        row("Green Grid Energy").findViewById(R.id.frameLayout).performClick();
        MapFragment map = shownMap();
        assertEquals("Exhibition Centre", texts().get(0));
        assertEquals("400:475", centre(map.mapView));
        // The exhibitor's map opens centred on its stand, with only two points drawn rather than
        // all seven.
        assertEquals(Arrays.asList("400:125", "400:475"), drawnPoints(map.mapView));
    }
}
