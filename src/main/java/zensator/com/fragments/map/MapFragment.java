/*
 * Shows an indoor or outdoor map area as a stack of layers: area points, a saved red "my position"
 * point, a route, a draggable red start point and a blue GPS point. loadData adds these layers in
 * order, then centers on coordinates from the arguments or just redraws, and turns on GPS for
 * outdoor areas. addPoint and navigate put a movable layer into placement mode through movePoint,
 * whose accept and cancel listeners save or discard the position. Routes come from ShowPathTask,
 * which asks mapArea for a path on a background thread and draws it in routeLayer. Only the latest
 * path task is kept; a new request or onDestroyView cancels an unfinished one.
 */
package zensator.com.fragments.map;

import android.app.Activity;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.access.AccessFragment;
import zensator.com.fragments.map.library.layer.MapPointsLayer;
import zensator.com.fragments.map.library.layer.RouteLayer;
import zensator.com.fragments.map.library.layer.SingleMapPointLayer;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;

public class MapFragment extends BaseMapFragment {

    /**
     * The latest path request; showPath and onDestroyView cancel it while it is unfinished.
     */
    ShowPathTask mTask;

    MapPointsLayer mapPointsLayer;
    SingleMapPointLayer myPointLayer;
    /**
     * Draggable start point used by navigate when there is no GPS fix; onPostExecute removes it
     * once a route is drawn.
     */
    SingleMapPointLayer myTargetPointLayer;
    RouteLayer routeLayer;
    /**
     * Created on the first non-null location and removed when the location becomes null.
     */
    SingleMapPointLayer gpsPointLayer;

    @Override
    public void loadData(MapArea mapArea) {
        // Reads the target point id and coordinates from the arguments; the returned pair decides
        // below whether to center or only refresh.
        Pair<Float, Float> pair = addMapAreaLayer();

        // Red point for the position saved for this area; when nothing is saved, addMyPointLayer
        // returns null and no layer is shown.
        myPointLayer = addMyPointLayer(myPointLayer, MenuManager.INSTANCE.getSavedMapPosition(mapArea),
                false, "#ff0000");

        // Starts with an empty node list; showPath fills it and clearButton empties it again.
        addRouteLayer();

        if (pair != null) {
            centerMap(pair.first, pair.second);
        } else {
            mapView.refresh();
        }

        if (mapArea != null && mapArea.is_outdoor_map()) {
            startOrTurnOnGps(false);
        }
    }

    private Pair<Float, Float> addMapAreaLayer() {

        // -1 means "not given" for each value, both when there are no arguments and when a key is
        // missing.
        int mapPointId = -1;
        float mapX = -1;
        float mapY = -1;

        if (getArguments() != null) {
            mapPointId = getArguments().getInt(MAP_POINT_ID, -1);
        }

        if (getArguments() != null) {
            mapX = getArguments().getFloat(MAP_X, -1);
        }

        if (getArguments() != null) {
            mapY = getArguments().getFloat(MAP_Y, -1);
        }

        // Clicking an area point shows the alert with false, while single-point layers pass true.
        mapPointsLayer = new MapPointsLayer(mapView, mapArea,
                point -> showAlert(point, false));

        mapPointsLayer.setUnderlinedMapPoint(mapPointId);

        mapPointsLayer.setVisibilityList(mapArea.getMapCategoryIds());
        mapView.addLayer(mapPointsLayer);

        // Both coordinates must be present; for example, x=120 with y=-1 gives null, and loadData
        // then only refreshes.
        return mapX != -1 && mapY != -1 ?
                new Pair<>(mapX, mapY) : null;
    }

    private SingleMapPointLayer addMyPointLayer(SingleMapPointLayer oldLayer, MapPoint item,
                                                boolean moveEnabled, String color) {

        // The layer it replaces leaves the map. A null item adds no layer and returns null, which
        // callers store into their layer field.
        if (oldLayer != null) {
            mapView.removeLayer(oldLayer);
        }
        if (item == null) {
            return null;
        }

        SingleMapPointLayer singleLayer = new SingleMapPointLayer(mapView,
                item, color, point -> showAlert(point, true));

        singleLayer.setCanMoveMapPoint(moveEnabled);

        mapView.addLayer(singleLayer);

        return singleLayer;
    }

    private void removeMyPointLayer(SingleMapPointLayer layer) {
        mapView.removeLayer(layer);
        mapView.refresh();
    }

    private void addRouteLayer() {
        routeLayer = new RouteLayer(mapView, new ArrayList<>());
        mapView.addLayer(routeLayer);
    }

    /**
     * Zooms fully in on one point.
     */
    private void centerMap(float x, float y) {
        mapView.setCurrentZoom(mapView.getMaxZoom());
        mapView.mapCenterWithPoint(x, y);
        mapView.refresh();
    }

    private void centerMap(MapPoint mapPoint) {
        mapView.setCurrentZoom(mapView.getMaxZoom());
        mapView.mapCenterWithPoint(mapPoint.getMap_x(), mapPoint.getMap_y());
        mapView.refresh();
    }

    /**
     * Uses the initial zoom and the midpoint of the two ends; for example, ends (0,0) and (100,40)
     * center the map at (50,20).
     */
    private void centerMap(PointF pointStart, PointF pointEnd) {
        mapView.setCurrentZoom(mapView.getInitZoom());
        mapView.mapCenterWithPoint((pointStart.x + pointEnd.x) / 2, (pointStart.y + pointEnd.y) / 2);
        mapView.refresh();
    }

    /**
     * true enters placement mode: access, GPS and my-position buttons hide, and accept/cancel
     * show. false reverses this, showing access and GPS only where the area has them. moveEnabled
     * follows the flag.
     */
    private void showCancelAndAcceptButtons(boolean isVisible) {

        // moveEnabled is inherited and follows placement mode.
        moveEnabled = isVisible;

        // The access button needs an address and the GPS button needs an outdoor area, even
        // outside placement mode.
        accessButton.setVisibility(isVisible || mapArea.getAddress() == null ? View.GONE : View.VISIBLE);
        gpsButton.setVisibility(isVisible || !mapArea.is_outdoor_map() ? View.GONE : View.VISIBLE);
        myPositionButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        acceptPositionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cancelPositionButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * New points start at the map's center; for example, an 800 by 600 map gives (400, 300).
     */
    private MapPoint getStartMapPoint(String name) {
        MapPoint mapPoint = new MapPoint();
        mapPoint.setMap_x(mapView.getMapWidth() / 2.0F);
        mapPoint.setMap_y(mapView.getMapHeight() / 2.0F);
        mapPoint.setName(name);
        return mapPoint;
    }

    /**
     * The start point is placed 50 map units to the right of the destination at the same height,
     * with no name, so the user drags it from near the target.
     */
    private MapPoint getStartMapPoint(MapPoint mapPoint) {
        MapPoint startMapPoint = new MapPoint();
        startMapPoint.setMap_x(mapPoint.getMap_x() + 50);
        startMapPoint.setMap_y(mapPoint.getMap_y());
        return startMapPoint;
    }

    @Override
    public void onChangeVisibility(List<Integer> categoryIds) {
        if (mapPointsLayer != null) {
            mapPointsLayer.setVisibilityList(categoryIds);
            mapView.refresh();
        }
    }

    @OnClick(R.id.accessButton)
    void accessButton() {
        // AccessFragment gets the address through the singleton, so it is stored before the child
        // fragment is added; the activity must be a MenuActivity or the cast throws.
        AppSingleton.getInstance().setAccessItem(mapArea != null ? mapArea.getAddress() : null);
        ((MenuActivity) getActivity()).addChild(AccessFragment.class);
    }

    @OnClick(R.id.myPositionButton)
    void myPositionButton() {

        MapPoint mapPoint = MenuManager.INSTANCE.getSavedMapPosition(mapArea);

        if (mapPoint != null) {
            centerMap(mapPoint);
        } else {
            showAlert();
        }
    }

    /**
     * Hides the clicked clear button itself and empties the route.
     */
    @OnClick(R.id.clearButton)
    void clearButton(View view) {
        view.setVisibility(View.GONE);
        routeLayer.setNodeList(new ArrayList<>());
        mapView.refresh();
    }

    @Override
    public void addPoint(String mapPointTitle) {

        // A null or empty title falls back to the default string resource.
        MapPoint mapPoint = getStartMapPoint(TextUtils.isEmpty(mapPointTitle) ?
                getString(R.string.add_map_point_default_title) : mapPointTitle);

        myPointLayer = addMyPointLayer(myPointLayer, mapPoint,
                true, "#ff0000");

        startTutorialAnimation(mapPoint.getName() + " " + getString(R.string.move_point_alert_2));

        // isNewPoint true means accepting saves the position for this area and cancelling clears
        // the saved position.
        movePoint(myPointLayer, true, null);
    }

    @Override
    public void navigate(MapPoint mapPoint) {

        // With a GPS fix, the path goes straight from the destination to the GPS point; without
        // one, the user first drags a start point and the path is requested when they accept.
        if (gpsPointLayer != null &&
                gpsPointLayer.getMapPoint() != null) {
            showPath(mapPoint, gpsPointLayer.getMapPoint());
        } else {
            MapPoint startPoint = getStartMapPoint(mapPoint);
            myTargetPointLayer = addMyPointLayer(myTargetPointLayer,
                    startPoint, true, "#ff0000");

            startTutorialAnimation(getString(R.string.move_point_alert));
            movePoint(myTargetPointLayer, false, () -> showPath(mapPoint, myTargetPointLayer.getMapPoint()));
        }
    }

    @Override
    public void locationChange(MapPoint newLocation, boolean centerOnLocation) {

        if (newLocation != null) {
            // The layer is built only once; later updates just move its point.
            if (gpsPointLayer == null) {
                gpsPointLayer = addMyPointLayer(gpsPointLayer, newLocation,
                        false, "#0000ff");
                gpsPointLayer.setClickEnabled(false);
            }

            gpsPointLayer.setMapPoint(newLocation);

            if (centerOnLocation) {
                centerMap(newLocation);
            }
        } else {
            if (gpsPointLayer != null) {
                mapView.removeLayer(gpsPointLayer);
                gpsPointLayer = null;
            }
        }

        mapView.refresh();
    }

    private void movePoint(SingleMapPointLayer layer, boolean isNewPoint, PositionSet onPositionSet) {
        // The listeners below are replaced on every call, so only the latest placement's accept
        // and cancel actions run.
        moveEnabled = true;

        centerMap(layer.getMapPoint());

        if (isNewPoint) {
            myPositionButton.setVisibility(View.GONE);
        }

        showCancelAndAcceptButtons(true);

        // Cancel removes the layer in both modes, and also clears the saved position for a new
        // point.
        cancelPositionButton.setOnClickListener(view -> {
            if (isNewPoint) {
                MenuManager.INSTANCE.saveMapPosition(null, mapArea);
                changeMyPositionButtonImageResource(false);
            }
            removeMyPointLayer(layer);
            showCancelAndAcceptButtons(false);
        });

        // Accept locks the point, restores the normal buttons, then runs the callback, which is
        // how navigate starts its path search.
        acceptPositionButton.setOnClickListener(view -> {
            if (isNewPoint) {
                MenuManager.INSTANCE.saveMapPosition(layer.getMapPoint(), mapArea);
                changeMyPositionButtonImageResource(true);
            }

            layer.setCanMoveMapPoint(false);
            showCancelAndAcceptButtons(false);

            if (onPositionSet != null) {
                onPositionSet.onPositionSet();
            }
        });
    }

    @Override
    public void removePoint() {
        // Clears both the button image state and the saved position before removing the layer from
        // the map.
        changeMyPositionButtonImageResource(false);
        MenuManager.INSTANCE.saveMapPosition(null, mapArea);
        removeMyPointLayer(myPointLayer);
    }

    private void showPath(MapPoint mapPointStart, MapPoint mapPointEnd) {
        // A cancelled AsyncTask does not call onPostExecute, so an older path cannot overwrite a
        // newer request's route.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }

        mTask = (ShowPathTask) new ShowPathTask().execute(mapPointStart, mapPointEnd);
    }

    private class ShowPathTask extends AsyncTask<MapPoint, Integer, List<PointF>> {

        @Override
        protected List<PointF> doInBackground(MapPoint... mapPoints) {
            // Expects exactly two points, start then end, as passed by showPath.
            MapPoint start = mapPoints[0];
            MapPoint end = mapPoints[1];

            return mapArea.getPath(start.getMap_x(), start.getMap_y(),
                    end.getMap_x(), end.getMap_y());
        }

        @Override
        protected void onPostExecute(List<PointF> list) {
            // A null or empty path shows a toast and leaves the current route unchanged.
            if (list != null && list.size() > 0) {
                routeLayer.setNodeList(list);

                removeMyPointLayer(myTargetPointLayer);

                clearButton.setVisibility(View.VISIBLE);

                // Frames the route between its first and last nodes.
                centerMap(list.get(0), list.get(list.size() - 1));
            } else {
                Toast.makeText(getContext(), getString(R.string.no_path_title), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onFragmentResults(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResults(requestCode, resultCode, data);

        // Only OK results for REQUEST_CODE that carry a point id are handled; the id is
        // underlined, and the map centers only when both coordinates are present.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getInt(MAP_POINT_ID, -1) != -1) {
                mapPointsLayer.setUnderlinedMapPoint(data.getInt(MAP_POINT_ID, -1));

                if (data.getFloat(MAP_X, -1) != -1 && data.getFloat(MAP_Y, -1) != -1) {
                    centerMap(data.getFloat(MAP_X, -1),
                            data.getFloat(MAP_Y, -1));
                } else {
                    mapView.refresh();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops a late onPostExecute from touching layers and views after the view is
        // destroyed.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            mTask = null;
        }

        if (mapView != null) {
            mapView = null;
        }

        // The fragment itself is the registered location listener, so updates stop with its view.
        mLocationManager.removeUpdates(this);
    }
}
