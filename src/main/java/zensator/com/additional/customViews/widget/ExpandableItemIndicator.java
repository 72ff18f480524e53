package zensator.com.additional.customViews.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The arrow of an expandable group: it shows whether the group is expanded, and from API 21 on
 * morphs between the two states.
 */
public class ExpandableItemIndicator extends FrameLayout {

    private Impl impl;

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        impl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new ExpandableItemIndicatorImplAnim() : new ExpandableItemIndicatorImplNoAnim();
        impl.onInit(context, attrs, 0, this);
    }

    public void setExpandedState(boolean isExpanded, boolean animate) {
        impl.setExpandedState(isExpanded, animate);
    }

    static abstract class Impl {
        public abstract void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator owner);

        public abstract void setExpandedState(boolean isExpanded, boolean animate);
    }
}
