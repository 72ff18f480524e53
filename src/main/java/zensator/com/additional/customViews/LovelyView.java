package zensator.com.additional.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A progress bar made of one coloured view: its weight in a LinearLayout with weightSum 100 is the
 * progress in percent.
 */
public class LovelyView extends View {

    public LovelyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutWeight(int weight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
            setLayoutParams(params);
        }
    }
}
