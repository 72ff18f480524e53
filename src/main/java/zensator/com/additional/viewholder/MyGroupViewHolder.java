/*
 * Holds the views of a group row in an expandable RecyclerView list, on top of
 * AbstractExpandableItemViewHolder. The fields cover text, images, a start and end time block, an
 * expand indicator, edit fields and a button. Each field stays null when the inflated layout lacks
 * its id. The constructor binds the views, then hands one shared View.OnClickListener to the whole
 * row and, when they are present, to calendarButton and favButton. The listener must tell these
 * three apart by the view it receives.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.customViews.LovelyView;
import zensator.com.additional.customViews.widget.ExpandableItemIndicator;

public class MyGroupViewHolder extends AbstractExpandableItemViewHolder {

    @Nullable
    @BindView(R.id.text1)
    public TextView text1;
    @Nullable
    @BindView(R.id.text2)
    public TextView text2;

    @Nullable
    @BindView(R.id.text3)
    public TextView text3;

    @Nullable
    @BindView(R.id.image1)
    public ImageView image1;

    @Nullable
    @BindView(R.id.image2)
    public ImageView image2;

    @Nullable
    @BindView(R.id.imageChild)
    public CircleImageView circleImage;

    @Nullable
    @BindView(R.id.image3)
    public ImageView image3;

    @Nullable
    @BindView(R.id.imageGo)
    public ImageView imageGo;

    @Nullable
    @BindView(R.id.calendarButton)
    public ImageView calendarButton;

    @Nullable
    @BindView(R.id.favButton)
    public ImageView favButton;

    @Nullable
    @BindView(R.id.timeStart)
    public TextView mTimeStart;

    @Nullable
    @BindView(R.id.dateStart)
    public TextView mDateStart;

    @Nullable
    @BindView(R.id.timeEnd)
    public TextView mTimeEnd;

    @Nullable
    @BindView(R.id.dateEnd)
    public TextView mDateEnd;

    @Nullable
    @BindView(R.id.period)
    public TextView mPeriod;

    @Nullable
    @BindView(R.id.period2)
    public TextView mPeriod2;

    @Nullable
    @BindView(R.id.progressView)
    public LovelyView progress;

    @Nullable
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;

    @Nullable
    @BindView(R.id.container)
    public FrameLayout container;

    @Nullable
    @BindView(R.id.linearLayout)
    public LinearLayout linearLayout;

    @Nullable
    @BindView(R.id.linearLayout2)
    public LinearLayout linearLayout2;

    @Nullable
    @BindView(R.id.view1)
    public View view1;
    @Nullable
    @BindView(R.id.view2)
    public View view2;

    @Nullable
    @BindView(R.id.timeContainer)
    public LinearLayoutCompat timeContainer;

    @Nullable
    @BindView(R.id.indicator)
    public ExpandableItemIndicator mIndicator;

    @Nullable
    @BindView(R.id.editText1)
    public AppCompatEditText editText1;
    @Nullable
    @BindView(R.id.editText2)
    public AppCompatEditText editText2;

    @Nullable
    @BindView(R.id.button1)
    public Button button1;

    @Nullable
    @BindView(R.id.progressbar_default)
    public ProgressBar progressBar;


    /**
     * The same listener instance serves the row and both icons; passing null leaves all three
     * without a click callback.
     */
    public MyGroupViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        // Binding must come first: calendarButton and favButton are only set by this call, so the
        // null checks below read the bound values.
        ButterKnife.bind(this, itemView);
        // The item view gets the listener unconditionally, so each group row reports clicks even
        // in layouts without the two icons.
        itemView.setOnClickListener(listener);
        if (calendarButton != null) calendarButton.setOnClickListener(listener);
        if (favButton != null) favButton.setOnClickListener(listener);
    }
}
