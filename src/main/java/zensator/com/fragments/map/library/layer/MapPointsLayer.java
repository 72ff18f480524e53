/*
 * Draws and hit-tests the points of every category in a MapArea whose id is in visibilityList,
 * colouring each point by its category. The point whose id matches underlinedMapPointId also gets
 * the marker bitmap. Both draw and onTouchMove do nothing while the layer is hidden or the area
 * has no categories.
 */
package zensator.com.fragments.map.library.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.List;

import zensator.com.fragments.map.library.MapView;
import zensator.com.model.MapArea;
import zensator.com.model.MapCategory;
import zensator.com.model.MapPoint;

public class MapPointsLayer extends MapBaseLayer {

    private int underlinedMapPointId;
    /**
     * Must be set before drawing or touching once the area has categories, because contains is
     * called on it with no null check.
     */
    private List<Integer> visibilityList;


    private final MapArea mapArea;

    public MapPointsLayer(MapView mapView, MapArea mapArea, MapPointClick mapPointClick) {
        super(mapView, mapPointClick);

        this.mapArea = mapArea;
    }

    @Override
    public boolean onTouchMove(MotionEvent event) {
        if (!isVisible) return false;

        if (!hasAnyPoints()) return false;

        // stops at the first touched point of a shown category; the event is never reported as consumed
        for (MapCategory mapCategory : mapArea.getMap_categories()) {
            if (!visibilityList.contains(mapCategory.getId())) continue;
            for (MapPoint mapPoint : mapCategory.getMap_points()) {
                // Passing movableCase false means a press that slides off a point is not followed,
                // unlike in SingleMapPointLayer.
                if (handleMapPointTouch(event, mapPoint, mapPointClick, false)) {
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float currentZoom, float affinePointerPosition) {

        if (!isVisible) return;

        if (!hasAnyPoints()) return;

        canvas.save();
        for (MapCategory mapCategory : mapArea.getMap_categories()) {
            if (visibilityList.contains(mapCategory.getId())) {
                for (MapPoint mapPoint : mapCategory.getMap_points()) {
                    // underlinedMapPointId holds 0 until it is set.
                    boolean currentMapPointUnderlined = underlinedMapPointId == mapPoint.getId();
                    // Each point parses its category colour string on every frame; an invalid
                    // string makes Color.parseColor throw.
                    drawMapPoint(canvas, matrix, currentZoom, affinePointerPosition, mapPoint, Color.parseColor(mapCategory.getColor()), currentMapPointUnderlined, false);
                }
            }
        }

        canvas.restore();
    }

    private boolean hasAnyPoints() {
        return mapArea != null && mapArea.getMap_categories() != null && mapArea.getMap_categories().size() > 0;
    }

    public void setUnderlinedMapPoint(int underlinedMapPointId) {
        this.underlinedMapPointId = underlinedMapPointId;
    }

    public void setVisibilityList(List<Integer> visibilityList) {
        this.visibilityList = visibilityList;
    }

    public List<Integer> getVisibilityList() {
        return visibilityList;
    }

}
