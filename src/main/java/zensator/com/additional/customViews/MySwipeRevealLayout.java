package zensator.com.additional.customViews;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose main view (the last child) slides left to reveal the view behind it (the first
 * child, laid out at the end). Let go, it snaps open past half the width behind it, or closed.
 * setLockDrag(true) keeps it as it is.
 */
public class MySwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean lockDrag;
    private int mainLeft;

    public MySwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !lockDrag && getChildCount() > 1 && child == mainView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-revealWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return revealWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -mainLeft > revealWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -revealWidth() : 0, releasedChild.getTop());
                invalidate();
            }
        });
    }

    public void setLockDrag(boolean lockDrag) {
        this.lockDrag = lockDrag;
    }

    /**
     * Puts the main view back over the view behind it at once, as a recycled list row needs.
     */
    public void close() {
        dragHelper.abort();
        if (getChildCount() > 1) mainView().offsetLeftAndRight(-mainView().getLeft());
        mainLeft = 0;
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout puts the main view back at 0; it stays where the drag left it.
        if (getChildCount() > 1) mainView().offsetLeftAndRight(mainLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !lockDrag && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
