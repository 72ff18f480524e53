/*
 * Animated variant of the expand indicator: inflates the indicator layout into its owner, tints
 * the image with the app's main color, and on each state change either plays a transition drawable
 * or shows the final arrow directly.
 */
package zensator.com.additional.customViews.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import zensator.com.R;
import zensator.com.network.Definitions;

@TargetApi(11)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    ExpandableItemIndicatorImplAnim() {
    }

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator owner) {
        // With attachToRoot true the inflater returns the owner itself, so the image lookup
        // searches the owner's children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_expandable_item_indicator, owner, true);
        mImageView = view.findViewById(R.id.image_view);

        mImageView.setColorFilter(Definitions.getInstance().getMain_color(), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        if (animate) {
            int res;
            if (isExpanded) {
                res = R.drawable.a_ic_expand_more_to_expand_less;
            } else {
                res = R.drawable.a_ic_expand_less_to_expand_more;
            }
            mImageView.setImageResource(res);

            // The transition resources must produce an Animatable drawable, or this cast throws
            // ClassCastException; start then runs the transition.
            final Animatable animatable = (Animatable) mImageView.getDrawable();
            animatable.start();
        } else {
            // Without animation the end-state arrow is set directly.
            int res;
            if (isExpanded) {
                res = R.drawable.a_ic_expand_less;
            } else {
                res = R.drawable.a_ic_expand_more;
            }

            mImageView.setImageResource(res);
        }
    }
}
