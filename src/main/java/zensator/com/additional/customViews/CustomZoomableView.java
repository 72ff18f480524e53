/*
 * Keeps a zoom factor and an offset for the image, and every change to them goes through
 * applyMatrix, which clamps the offset with keptOffset before setting the image matrix. Pinch
 * events go through the scale detector into zoomAt; one-finger scrolls shift the offset; a single
 * tap goes to the drawer interface. fit resets the zoom to the fitting scale whenever the drawable
 * or the view size changes.
 */
package zensator.com.additional.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import zensator.com.additional.interfaces.OpenCloseDrawerInterface;

/**
 * An image that fits the view and zooms with two fingers up to three times that, pans with one
 * finger while zoomed, and tells its OpenCloseDrawerInterface about each single tap. The image
 * never leaves the view: a side smaller than the view is centred, a larger one covers it.
 */
public class CustomZoomableView extends AppCompatImageView {

    /**
     * Relative to fitScale, so the largest absolute scale is 3 × fitScale.
     */
    private static final float MAX_ZOOM = 3f;

    private Matrix matrix;
    /**
     * fitScale is the scale that fits the whole image in the view; translateX and translateY are
     * the image's top-left corner in view pixels.
     */
    private float fitScale = 1f, scale = 1f, translateX, translateY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OpenCloseDrawerInterface openCloseDrawerInterface;

    public CustomZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the last scale event, so it multiplies the
                // current scale rather than replacing it.
                zoomAt(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the current one, so subtracting it
                // moves the image with the finger; at fitScale keptOffset re-centres the image, so
                // panning only takes effect when the image is larger than the view.
                translateX -= distanceX;
                translateY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (openCloseDrawerInterface != null) openCloseDrawerInterface.onOpenClose();
                return true;
            }
        });
        // The view has no size yet at construction, so this returns early; the real fit happens in
        // onSizeChanged.
        fit();
    }

    public void setOpenCloseDrawerInterface(OpenCloseDrawerInterface openCloseDrawerInterface) {
        this.openCloseDrawerInterface = openCloseDrawerInterface;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets the first drawable before this class is set up.
        if (matrix != null) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change resets the zoom to fit the new size.
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Skips drawables with no intrinsic size and views not yet laid out; either would divide
        // by zero or give a zero scale.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() <= 0 || getHeight() <= 0) return;
        // Example: a 2000×1000 image in a 1000×1000 view gives min(0.5, 1) = 0.5, so it shows as
        // 1000×500 and the zoom resets.
        fitScale = scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        applyMatrix();
    }

    private void zoomAt(float newScale, float focusX, float focusY) {
        newScale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, newScale));
        // Keeps the image point under the focus fixed. Example: with scale going from 0.5 to 1,
        // focus 500 and translateX 0, the result is 500 − 500 × 2 = −500.
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        translateX = keptOffset(translateX, drawable.getIntrinsicWidth() * scale, getWidth());
        translateY = keptOffset(translateY, drawable.getIntrinsicHeight() * scale, getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
    }

    private static float keptOffset(float offset, float imageSize, float viewSize) {
        // Example: a 500-wide image in a 1000-wide view gets offset 250, centred. A 2000-wide
        // image is held within [−1000, 0], so neither edge leaves a gap.
        if (imageSize <= viewSize) return (viewSize - imageSize) / 2;
        return Math.max(viewSize - imageSize, Math.min(0, offset));
    }

    /**
     * True while the zoomed image has more to show in that direction, so a pager lets it pan.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null) return false;
        float imageWidth = drawable.getIntrinsicWidth() * scale;
        // The 0.5-pixel margin absorbs float rounding at the clamped edges; a negative direction
        // asks whether content is hidden on the left.
        return direction < 0 ? translateX < -0.5f : translateX + imageWidth > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pinch belongs to the image, not to a pager around it.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view consumes every touch it receives.
        return true;
    }
}
