/*
 * Base for map overlay layers: it owns the paints, the label font size and a rasterised marker
 * bitmap, and gives subclasses two helpers. handleMapPointTouch tests a touch against a point's
 * square hit area in map coordinates and tracks a press through down, move and up, either dragging
 * the point or reporting a click. drawMapPoint maps a point through the view matrix and paints a
 * circle marker, an optional name label and an optional marker bitmap. Subclasses implement draw
 * and override onTouchMove to run the touch helper over their points.
 */
package zensator.com.fragments.map.library.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import zensator.com.R;
import zensator.com.fragments.map.library.MapView;
import zensator.com.model.MapPoint;

public abstract class MapBaseLayer {

    /**
     * Base marker size in pixels before zoom scaling; it is static, so a change affects every
     * layer.
     */
    public static float circlePxSize = 15f;

    float fontDpSize = 10;
    /**
     * Set once in the constructor from fontDpSize using the display density.
     */
    float fontPxSize = 0;
    protected MapView mapView;
    protected MapPointClick mapPointClick;
    public Paint paint, fillPaint, strokePaint;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; there is one flag per layer, shared by every
     * point that layer checks.
     */
    boolean afterTouched = false;
    Bitmap bmpMarkTouch;
    boolean canMoveMapPoint = false;
    public boolean isVisible = true;
    public boolean isClickEnabled = true;

    MapBaseLayer(MapView mapView, MapPointClick mapPointClick) {
        this.mapView = mapView;
        this.mapPointClick = mapPointClick;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10);

        fontPxSize = getPxValueFromDpValue(fontDpSize);
        // Rasterised once per layer; it is null if the drawable cannot be loaded.
        bmpMarkTouch = getBitmapFromVectorDrawable(mapView.getContext(), R.drawable.a_location);
    }

    public abstract void draw(Canvas canvas, Matrix matrix, float currentZoom, float affinePointerPosition);

    /***
     * Override method when class concrete, checking listener for onTouchMove events
     */
    public boolean onTouchMove(MotionEvent event) {
        return false;
    }

    //touching circle map; returns whether the touch hit the map point
    public boolean handleMapPointTouch(MotionEvent event, MapPoint mapPoint, MapPointClick onMapPointClick, boolean movableCase) {
        float zoom = mapView.getCurrentZoom();

        // Half the zoomed marker size is the hit square's half-width in map units; at zoom 2 it is
        // 15 * 2 / 2 = 15, so the touch must lie strictly within 15 of the point on both axes.
        float rangeSize = (circlePxSize * zoom) / 2;
        //hit rect position
        boolean isTouched = false;

        float[] touchMapPosition = mapView.convertScreenXYToMapXY(event.getX(), event.getY());

        if (touchMapPosition[0] > mapPoint.getMap_x() - rangeSize && touchMapPosition[0] < mapPoint.getMap_x() + rangeSize) {
            if (touchMapPosition[1] > mapPoint.getMap_y() - rangeSize && touchMapPosition[1] < mapPoint.getMap_y() + rangeSize) {
                isTouched = true;
            }
        }

        // Events are handled on a hit, or when afterTouched equals movableCase; with movableCase
        // true, a drag that began on the point is still handled after the finger leaves the hit
        // square.
        if (isTouched || afterTouched == movableCase) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    afterTouched = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    afterTouched = false;
                    mapView.refresh();
                    // A click is reported only when clicks are enabled and the point is not
                    // movable, so releasing a drag never counts as a click.
                    if (isClickEnabled && !canMoveMapPoint) {
                        if (onMapPointClick != null) {
                            onMapPointClick.onMapPointClick(mapPoint);
                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (canMoveMapPoint) {
                        // The point follows the finger in map coordinates, which is why the screen
                        // position is converted before the switch.
                        mapPoint.setMap_x(touchMapPosition[0]);
                        mapPoint.setMap_y(touchMapPosition[1]);
                        mapView.refresh();
                    }
                    break;
                }
            }
        }
        // Reports only the hit test, not whether the event changed any state.
        return isTouched;
    }

    //Draw mapPoints at their positions
    void drawMapPoint(Canvas canvas, Matrix matrix, float currentZoom, float affinePointerPosition, MapPoint mapPoint, int mapCategoryColor, boolean underline, boolean isMovableMapPoint) {
        // The view matrix converts the map coordinates into screen pixels in place.
        float[] positionMatrixValues = new float[]{mapPoint.getMap_x(), mapPoint.getMap_y()};
        matrix.mapPoints(positionMatrixValues);

        float zoomValue;
        // Marker size stops growing at half the max zoom; with max zoom 8 and current zoom 6,
        // zoomValue is 4 and circleSize is 60 px.
        if (currentZoom < mapView.getMaxZoom() / 2) {
            zoomValue = currentZoom;
        } else {
            zoomValue = mapView.getMaxZoom() / 2;
        }

        float circleSize = circlePxSize * zoomValue;

        paint.setColor(Color.WHITE);
        // The marker is centred circleSize/2 above the point: a white disc of radius circleSize,
        // with the category colour at 80% radius on top.
        canvas.drawCircle(positionMatrixValues[0], positionMatrixValues[1] - (circleSize / 2), circleSize, paint);
        paint.setColor(mapCategoryColor);
        canvas.drawCircle(positionMatrixValues[0], positionMatrixValues[1] - (circleSize / 2), (float) (circleSize * 0.8), paint);
        if (currentZoom > 1) {
            if (!TextUtils.isEmpty(mapPoint.getName())) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(circleSize);
                Typeface oswaldTypeFace = getTypeface();
                textPaint.setTypeface(oswaldTypeFace);
                // Label opacity grows with zoom; zoom 4 of max 8 gives 255 * 4 / 8 = 127.5, cast
                // to 127.
                float correctAlpha = (255 * currentZoom) / mapView.getMaxZoom();
                int colorWhiteWithAlphaComponent = ColorUtils.setAlphaComponent(Color.WHITE, (int) correctAlpha);
                textPaint.setColor(colorWhiteWithAlphaComponent);
                // Text wraps to four marker widths and is centred; the box below pads it by 15 px
                // on each side with 6 px corners, filled black and then outlined white.
                int width = (int) (circleSize * 4);
                StaticLayout sl = new StaticLayout(mapPoint.getName(), textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
                canvas.save();
                int height = sl.getHeight();
                int colorBlackWithAlphaComponent = ColorUtils.setAlphaComponent(Color.BLACK, (int) correctAlpha);
                fillPaint.setColor(colorBlackWithAlphaComponent);
                canvas.drawRoundRect(
                        new RectF(positionMatrixValues[0] - (width / 2) - 15,
                                positionMatrixValues[1] + (circleSize / 2) - 15,
                                positionMatrixValues[0] + (width / 2) + 15,
                                positionMatrixValues[1] + (circleSize / 2) + 15 + height),
                        6f, 6f, fillPaint);
                colorWhiteWithAlphaComponent = ColorUtils.setAlphaComponent(Color.WHITE, (int) correctAlpha);
                strokePaint.setColor(colorWhiteWithAlphaComponent);
                canvas.drawRoundRect(
                        new RectF(positionMatrixValues[0] - (width / 2) - 15,
                                positionMatrixValues[1] + (circleSize / 2) - 15,
                                positionMatrixValues[0] + (width / 2) + 15,
                                positionMatrixValues[1] + (circleSize / 2) + 15 + height),
                        6f, 6f, strokePaint);
                // The save, translate and restore calls let the layout draw from its own origin,
                // just below the marker.
                canvas.translate(positionMatrixValues[0] - (width / 2), positionMatrixValues[1] + (circleSize / 2));
                sl.draw(canvas);
                canvas.restore();
            }
        }
        if (underline) {
            // The bitmap is centred horizontally, with its bottom edge at the circle's centre.
            canvas.drawBitmap(bmpMarkTouch, positionMatrixValues[0] - bmpMarkTouch.getWidth() / 2, positionMatrixValues[1] - circleSize / 2 - bmpMarkTouch.getHeight(), paint);
        }
    }

    private Rect getTextRect(String str, Paint textPaint) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(str, 0, str.length(), bounds);
        return bounds;
    }

    /**
     * Returns half the measured width of str in the label font; null is measured as an empty
     * string.
     */
    private int getApproxXToCenterText(String str) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(fontPxSize);
        Typeface oswaldTypeFace = getTypeface();
        textPaint.setTypeface(oswaldTypeFace);
        if (str == null) {
            str = "";
        }
        float lengthApproximationOfThisText = textPaint.measureText(str);
        return (int) (lengthApproximationOfThisText / 2);
    }

    private Typeface getTypeface() {
        return ResourcesCompat.getFont(mapView.getContext(), R.font.oswald_light);
    }

    private float getPxValueFromDpValue(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mapView.getResources().getDisplayMetrics());
    }

    public void setCanMoveMapPoint(boolean canMoveMapPoint) {
        this.canMoveMapPoint = canMoveMapPoint;
    }

    /**
     * Draws a drawable resource, including vector drawables, into an ARGB_8888 bitmap at its
     * intrinsic size, and returns null when no drawable is found. Before Lollipop the drawable is
     * wrapped and mutated, so state changes do not reach the shared instance.
     */
    private static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && drawable != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Rasterises the same way through Resources.getDrawable, with no null check.
     */
    private Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean isClickEnabled() {
        return isClickEnabled;
    }

    public void setClickEnabled(boolean clickEnabled) {
        isClickEnabled = clickEnabled;
    }


    public interface MapPointClick {
        void onMapPointClick(MapPoint mapPoint);
    }
}
