/*
 * Holds the views of a child row in an expandable RecyclerView list, building on
 * AbstractExpandableItemViewHolder from the advrecyclerview library. Every field is optional and
 * stays null when the inflated layout lacks its id, so one holder can serve child layouts with
 * different content. The constructor only binds views and sets no click listeners of its own.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.customViews.LovelyView;

public class MyChildViewHolder extends AbstractExpandableItemViewHolder {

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
    @BindView(R.id.text4)
    public TextView text4;

    @Nullable
    @BindView(R.id.image1)
    public ImageView image1;
    @Nullable
    @BindView(R.id.image2)
    public ImageView image2;

    @Nullable
    @BindView(R.id.imageGo)
    public ImageView imageGo;

    @Nullable
    @BindView(R.id.imageChild)
    public CircleImageView circleImage;

    @Nullable
    @BindView(R.id.progressView)
    public LovelyView progress;

    @Nullable
    @BindView(R.id.container)
    public FrameLayout container;

    @Nullable
    @BindView(R.id.view1)
    public View view1;
    @Nullable
    @BindView(R.id.view2)
    public View view2;
    @Nullable
    @BindView(R.id.view3)
    public View view3;

    @Nullable
    @BindView(R.id.mark)
    public ImageView mark;

    @Nullable
    @BindView(R.id.mark_bcg)
    public ImageView mark_bcg;

    @Nullable
    @BindView(R.id.mark_2)
    public ImageView mark_2;

    @Nullable
    @BindView(R.id.mark_bcg_2)
    public ImageView mark_bcg_2;

    @Nullable
    @BindView(R.id.firstContainer)
    public LinearLayout mFirstContainer;

    @Nullable
    @BindView(R.id.secondContainer)
    public LinearLayout mSecondContainer;

    public MyChildViewHolder(View itemView) {
        super(itemView);
        // Binding happens once per holder. Each field must be null-checked before use, because an
        // absent id leaves it null.
        ButterKnife.bind(this, itemView);
    }
}
