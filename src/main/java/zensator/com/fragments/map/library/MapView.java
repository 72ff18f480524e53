package zensator.com.fragments.map.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import zensator.com.fragments.map.library.layer.MapBaseLayer;

/**
 * Shows a map bitmap that one finger pans and two fingers zoom, with layers drawn on top in the
 * order they were added. Map coordinates are the bitmap's pixels; a map point (x, y) is on screen
 * at (x * currentZoom + translateX, y * currentZoom + translateY).
 * <p>
 * The zoom stays between the init zoom, at which the whole map fits the view, and the max zoom. The
 * map never leaves the view: a side that is smaller than the view is centred, a larger one covers
 * it.
 */
public class MapView extends View {

    /**
     * Screen pixels per map pixel at the most; raised to the init zoom for a map smaller than the
     * view.
     */
    private static final float MAX_ZOOM = 4f;

    private final List<MapBaseLayer> layers = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private Bitmap map;
    private boolean loadPending;
    private MapViewListener mapViewListener;
    private Runnable layerInitTouch;

    private float currentZoom = 1f, initZoom = 1f, maxZoom = MAX_ZOOM;
    private float translateX, translateY;

    private float downX, downY, lastX, lastY;
    // A layer took the current gesture (a point is pressed), so the map stays still.
    private boolean layerHolds;
    // The current gesture pans or zooms the map, so it is no tap for the layers.
    private boolean mapMoves;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAt(currentZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMapViewListener(MapViewListener mapViewListener) {
        this.mapViewListener = mapViewListener;
    }

    /**
     * Run at the start of every touch on the map.
     */
    public void setLayerInitTouch(Runnable layerInitTouch) {
        this.layerInitTouch = layerInitTouch;
    }

    /**
     * Shows the bitmap at the init zoom, centred, then tells the listener. Before the view has a
     * size, this waits for it.
     */
    public void loadMap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            map = null;
            invalidate();
            if (mapViewListener != null) mapViewListener.onMapLoadFail();
            return;
        }
        map = bitmap;
        loadPending = true;
        if (getWidth() > 0 && getHeight() > 0) showLoadedMap();
    }

    private void showLoadedMap() {
        loadPending = false;
        setZoomBounds();
        currentZoom = initZoom;
        mapCenterWithPoint(map.getWidth() / 2f, map.getHeight() / 2f);
        if (mapViewListener != null) mapViewListener.onMapLoadSuccess();
    }

    private void setZoomBounds() {
        initZoom = Math.min((float) getWidth() / map.getWidth(), (float) getHeight() / map.getHeight());
        maxZoom = Math.max(MAX_ZOOM, initZoom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map == null || w <= 0 || h <= 0) return;
        if (loadPending) {
            showLoadedMap();
        } else {
            setZoomBounds();
            zoomAt(currentZoom, w / 2f, h / 2f);
        }
    }

    public void addLayer(MapBaseLayer layer) {
        layers.add(layer);
        invalidate();
    }

    /**
     * Null and layers that are not shown are ignored.
     */
    public void removeLayer(MapBaseLayer layer) {
        layers.remove(layer);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Zooms about the view's centre, within the init and max zoom.
     */
    public void setCurrentZoom(float zoom) {
        zoomAt(zoom, getWidth() / 2f, getHeight() / 2f);
    }

    public float getInitZoom() {
        return initZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMapWidth() {
        return map != null ? map.getWidth() : 0;
    }

    public float getMapHeight() {
        return map != null ? map.getHeight() : 0;
    }

    /**
     * Moves the map point to the view's centre, as far as the map can move.
     */
    public void mapCenterWithPoint(float mapX, float mapY) {
        translateX = getWidth() / 2f - mapX * currentZoom;
        translateY = getHeight() / 2f - mapY * currentZoom;
        keepMapInView();
    }

    /**
     * Takes a point on the screen, e.g. a touch, and returns {x, y} of the map point under it.
     */
    public float[] convertScreenXYToMapXY(float screenX, float screenY) {
        return new float[]{(screenX - translateX) / currentZoom, (screenY - translateY) / currentZoom};
    }

    private void zoomAt(float zoom, float focusX, float focusY) {
        float newZoom = Math.max(initZoom, Math.min(maxZoom, zoom));
        // The map point under the focus stays under it.
        translateX = focusX - (focusX - translateX) * newZoom / currentZoom;
        translateY = focusY - (focusY - translateY) * newZoom / currentZoom;
        currentZoom = newZoom;
        keepMapInView();
    }

    private void keepMapInView() {
        if (map != null) {
            translateX = keptOffset(translateX, map.getWidth() * currentZoom, getWidth());
            translateY = keptOffset(translateY, map.getHeight() * currentZoom, getHeight());
        }
        matrix.setScale(currentZoom, currentZoom);
        matrix.postTranslate(translateX, translateY);
        invalidate();
    }

    private static float keptOffset(float offset, float mapSize, float viewSize) {
        if (mapSize <= viewSize) return (viewSize - mapSize) / 2;
        return Math.max(viewSize - mapSize, Math.min(0, offset));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map == null || loadPending) return;
        canvas.drawBitmap(map, matrix, paint);
        for (MapBaseLayer layer : layers) {
            if (layer.isVisible) layer.draw(canvas, matrix, currentZoom, 0);
        }
    }

    /**
     * Every event of a tap goes to the layers, which find the point under the finger. Once a
     * gesture pans or zooms the map, the layers get no more moves and a cancel instead of the up,
     * so a drag is never a tap. While a layer holds a gesture (a point is pressed), the map stays.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null || loadPending) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (layerInitTouch != null) layerInitTouch.run();
            layerHolds = mapMoves = false;
            downX = event.getX();
            downY = event.getY();
        }

        if (!mapMoves) {
            for (MapBaseLayer layer : new ArrayList<>(layers)) {
                if (layer.onTouchMove(event)) layerHolds = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            for (MapBaseLayer layer : new ArrayList<>(layers)) layer.onTouchMove(cancel);
            cancel.recycle();
        }
        if (layerHolds) return true;

        scaleDetector.onTouchEvent(event);
        // Pan by the centre of the fingers that stay down.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mapMoves = true;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mapMoves && Math.hypot(x - downX, y - downY) > touchSlop) {
                    mapMoves = true;
                    lastX = downX;
                    lastY = downY;
                }
                if (mapMoves) {
                    translateX += x - lastX;
                    translateY += y - lastY;
                    lastX = x;
                    lastY = y;
                    keepMapInView();
                }
                break;
        }
        return true;
    }
}
