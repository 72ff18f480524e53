/*
 * Shows one map point in a fixed colour string. Touches use the movable mode of
 * handleMapPointTouch, so a press that starts on the point keeps receiving move events, and
 * setCanMoveMapPoint decides whether that press drags the point or ends as a click.
 */
package zensator.com.fragments.map.library.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import zensator.com.fragments.map.library.MapView;
import zensator.com.model.MapPoint;

/**
 * Layer drawing a single map point
 */
public class SingleMapPointLayer extends MapBaseLayer {

    private MapPoint mapPoint;
    private String color;

    public SingleMapPointLayer(MapView mapView, MapPoint mapPoint, String color, MapPointClick mapPointClick) {
        super(mapView, mapPointClick);
        this.mapPoint = mapPoint;
        this.color = color;
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        // Returns only the hit result, so this is true just when the touch lands on the point.
        return handleMapPointTouch(event, mapPoint, mapPointClick, true);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float currentZoom, float affinePointerPosition) {
        // The colour string is parsed on every draw and throws if invalid; this point is never
        // underlined.
        drawMapPoint(canvas, matrix, currentZoom, affinePointerPosition, mapPoint, Color.parseColor(color), false, false);
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }


}
