/*
 * Drives MapView under Robolectric with a 1000 x 500 bitmap in a 500 x 500 view, checking the
 * fitting zoom, zoom and pan limits, and how layers receive taps and drags. Each test reads
 * positions back through convertScreenXYToMapXY, so every expectation is a pair of screen and map
 * coordinates. Touches are built by drag as whole down, move, up sequences.
 */
package zensator.com.fragments.map.library;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zensator.com.fragments.map.library.layer.MapPointsLayer;
import zensator.com.fragments.map.library.layer.SingleMapPointLayer;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapViewTest {

    private MapView mapView;
    /**
     * Net count of load callbacks: a success adds one and a failure takes one away, so one load
     * followed by a failed load brings it back to 0.
     */
    private int loaded;

    @Before
    public void setUp() {
        // No attribute set is passed, so the view runs with its defaults, and it has no size until
        // a test calls layout.
        mapView = new MapView(RuntimeEnvironment.getApplication(), null);
        mapView.setMapViewListener(new MapViewListener() {
            @Override public void onMapLoadSuccess() { loaded++; }
            @Override public void onMapLoadFail() { loaded--; }
        });
    }

    private void assertMapPointUnder(float screenX, float screenY, float mapX, float mapY) {
        assertArrayEquals(new float[]{mapX, mapY}, mapView.convertScreenXYToMapXY(screenX, screenY), 0.01f);
    }

    /**
     * Four evenly spaced moves reach the target exactly at i = 4, and the up lands there too, so a
     * drag from a point to itself is a tap with no movement.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        mapView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            mapView.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        mapView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void mapLoadedBeforeLayoutIsShownWholeOnceTheViewHasASize() {
        // Loaded before layout, the map cannot report success yet, because a view with no size has
        // nothing to fit it to.
        mapView.loadMap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        assertEquals(0, loaded);

        // Layout gives the view its size, and the pending map is fitted: its 1000-pixel width in
        // 500 pixels gives a zoom of 0.5.
        mapView.layout(0, 0, 500, 500);

        assertEquals(1, loaded);
        assertEquals(0.5f, mapView.getInitZoom(), 0.001f);
        assertEquals(0.5f, mapView.getCurrentZoom(), 0.001f);
        // 500 x 250 on screen, centred from top to bottom.
        assertMapPointUnder(250, 250, 500, 250);
        // At 0.5 the map is 250 pixels tall, leaving (500 - 250) / 2 = 125 above and below, so map
        // (0, 0) sits at screen (0, 125).
        assertMapPointUnder(0, 125, 0, 0);
        assertMapPointUnder(500, 375, 1000, 500);

        // A null bitmap counts as a failed load and undoes the earlier success.
        mapView.loadMap(null);
        assertEquals(0, loaded);
    }

    @Test
    public void zoomAndCentringStayWithinTheMap() {
        mapView.layout(0, 0, 500, 500);
        mapView.loadMap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));

        // A zoom above the limit is clamped to getMaxZoom rather than refused.
        mapView.setCurrentZoom(100);
        assertEquals(mapView.getMaxZoom(), mapView.getCurrentZoom(), 0.001f);
        mapView.setCurrentZoom(2);
        mapView.mapCenterWithPoint(600, 300);
        assertMapPointUnder(250, 250, 600, 300);
        // At zoom 2 a screen pixel covers half a map unit, so the 250 pixels from the centre to
        // the corner span 125 map units: 600 - 125 = 475 and 300 - 125 = 175.
        assertMapPointUnder(0, 0, 475, 175);

        // A corner cannot come to the centre: the map stops at the view's edge.
        mapView.mapCenterWithPoint(0, 0);
        assertMapPointUnder(0, 0, 0, 0);

        // A zoom below the fitting one snaps back to 0.5, and the map is centred again as it was
        // after the first load.
        mapView.setCurrentZoom(0.01f);
        assertEquals(0.5f, mapView.getCurrentZoom(), 0.001f);
        assertMapPointUnder(250, 250, 500, 250);
    }

    @Test
    public void dragPansTheMapUntilItsEdgeReachesTheView() {
        mapView.layout(0, 0, 500, 500);
        mapView.loadMap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        mapView.setCurrentZoom(2);
        mapView.mapCenterWithPoint(500, 250);

        // The finger moves +100 and -50 pixels, which at zoom 2 is 50 and 25 map units, so the
        // centre now shows (500 - 50, 250 + 25).
        drag(250, 250, 350, 200);
        assertMapPointUnder(250, 250, 450, 275);

        // A drag far past the edge stops where the map's top-left corner meets the view's.
        drag(100, 100, 2000, 2000);
        assertMapPointUnder(0, 0, 0, 0);
    }

    @Test
    public void aTapClicksThePointUnderItAndADragMovesTheMapOrAMovablePoint() {
        mapView.layout(0, 0, 500, 500);
        mapView.loadMap(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        mapView.setCurrentZoom(2);
        mapView.mapCenterWithPoint(500, 250);
        // Gson reads this lenient JSON with unquoted names and single quotes; category 1 holds
        // point 7 at the map centre.
        MapArea area = new Gson().fromJson("{map_categories:[{id:1,color:'#00ff00',map_points:[{id:7,map_x:500,map_y:250}]}]}", MapArea.class);
        List<MapPoint> clicked = new ArrayList<>();
        MapPointsLayer points = new MapPointsLayer(mapView, area, clicked::add);
        points.setVisibilityList(Collections.singletonList(1));
        mapView.addLayer(points);

        // A drag that starts and ends in place is a tap, and point 7 lies under screen (250, 250).
        drag(250, 250, 250, 250);
        assertEquals(1, clicked.size());
        assertEquals(7, clicked.get(0).getId());

        // A pan that starts on the point keeps the finger over it, and still is no tap.
        drag(250, 250, 350, 250);
        assertEquals(1, clicked.size());
        assertMapPointUnder(350, 250, 500, 250);

        MapPoint mine = new MapPoint();
        mine.setMap_x(550);
        mine.setMap_y(250);
        // At map x 550 the point lies 50 map units right of the map point under screen x 350,
        // which is 100 pixels, so it appears at screen x 450.
        SingleMapPointLayer myPoint = new SingleMapPointLayer(mapView, mine, "#ff0000", clicked::add);
        myPoint.setCanMoveMapPoint(true);
        mapView.addLayer(myPoint);

        // Dragged from its place on screen (450, 250), the point follows and the map stays.
        drag(450, 250, 450, 350);
        // 100 pixels down is 50 map units: 250 + 50 = 300. The map does not pan, and the move is
        // not added to the shared click list.
        assertEquals(550, mine.getMap_x(), 0.01f);
        assertEquals(300, mine.getMap_y(), 0.01f);
        assertMapPointUnder(350, 250, 500, 250);
        assertEquals(1, clicked.size());
    }
}
