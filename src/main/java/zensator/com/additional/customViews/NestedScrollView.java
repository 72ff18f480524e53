/*
 * Scroll view that calls an optional callback for every touch event it dispatches, before normal
 * scrolling handles it.
 */
package zensator.com.additional.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollView extends android.support.v4.widget.NestedScrollView {


    public OtherClick otherClick;

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The callback gets no event data and cannot consume the touch; dispatch always continues
        // to the parent class.
        if (getOtherClick() != null)
            getOtherClick().onTouch();

        return super.dispatchTouchEvent(ev);
    }

    public OtherClick getOtherClick() {
        return otherClick;
    }

    public void setOtherClick(OtherClick otherClick) {
        this.otherClick = otherClick;
    }

    public interface OtherClick {
        void onTouch();
    }
}
