/*
 * Static variant of the expand indicator: inflates the indicator layout into its owner, tints the
 * image with the app's main color, and swaps between two arrow images on each state change.
 */
package zensator.com.additional.customViews.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zensator.com.R;
import zensator.com.network.Definitions;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    ExpandableItemIndicatorImplNoAnim() {
    }

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator owner) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, owner, true);
        mImageView = view.findViewById(R.id.image_view);

        mImageView.setColorFilter(Definitions.getInstance().getMain_color(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // The animate flag is ignored, and these are the same images as the animated variant's
        // non-animated path, so both variants end in matching states.
        int res;
        if (isExpanded) {
            res = R.drawable.a_ic_expand_less;
        } else {
            res = R.drawable.a_ic_expand_more;
        }

        mImageView.setImageResource(res);
    }
}
