/*
 * Holds the views of one list row for a RecyclerView, where any view may be absent from the
 * inflated layout, so each field can be null and callers must check it before use. The constructor
 * fills the fields through ButterKnife.bind. If the row has a mainCont view, the constructor
 * routes its clicks through onClick to an optional ClickListener, which receives the holder's
 * position. One holder class can therefore back several row layouts that share view ids.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import zensator.com.R;
import zensator.com.additional.customViews.MySwipeRevealLayout;
import zensator.com.additional.customViews.SquareImageView;

public class GlobalRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Nullable
    @BindView(R.id.text1)
    public TextView name;

    @Nullable
    @BindView(R.id.text2)
    public TextView description;

    @Nullable
    @BindView(R.id.text3)
    public TextView post;

    @Nullable
    @BindView(R.id.text4)
    public TextView status;

    @Nullable
    @BindView(R.id.imageParallax)
    public PEWImageView imageParallax;

    @Nullable
    @BindView(R.id.image)
    public ImageView image;

    @Nullable
    @BindView(R.id.mainCont)
    public RelativeLayout mainCont;

    @Nullable
    @BindView(R.id.colorContainer)
    public RelativeLayout colorContainer;

    @Nullable
    @BindView(R.id.swipe_container)
    public LinearLayout swipe_container;

    @Nullable
    @BindView(R.id.swipeRevealLayout)
    public MySwipeRevealLayout swipeRevealLayout;

    @Nullable
    @BindView(R.id.imageGo)
    public ImageView imageGo;

    @Nullable
    @BindView(R.id.line)
    public View line;

    @Nullable
    @BindView(R.id.image1Cont)
    public FrameLayout image1Cont;

    @Nullable
    @BindView(R.id.triangleImageView)
    public ImageView triangleImageView;

    @Nullable
    @BindView(R.id.activeInactiveView)
    public ImageView activeInactiveView;

    @Nullable
    @BindView(R.id.image1)
    public ImageView image1;

    @Nullable
    @BindView(R.id.imageSquare)
    public SquareImageView imageSquare;

    @Nullable
    @BindView(R.id.progressbar_default)
    public ProgressBar progressBar;

    @Nullable
    @BindView(R.id.checkbox)
    public CheckBox checkbox;

    @Nullable
    @BindView(R.id.unreadedMessagesContainer)
    public LinearLayout unreadedMessagesContainer;

    @Nullable
    @BindView(R.id.unreadedMessagesTextView)
    public TextView unreadedMessagesTextView;

    /**
     * Null until setClickListener is called; onClick drops any click that arrives before then.
     */
    private ClickListener clickListener;

    public GlobalRowHolder(View view) {
        super(view);
        // Binding must run before the mainCont check below, because the field is only filled by
        // this call. A layout without mainCont leaves the row with no click handler.
        ButterKnife.bind(this, view);
        if (mainCont != null)
            mainCont.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, not when the row was bound, so a row that
        // moved since binding reports where it sits now.
        if (clickListener != null)
            clickListener.onClick(v, getPosition());
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The callback receives the clicked view and the position. The clicked view is mainCont, the
     * only view this holder registers itself on.
     */
    public interface ClickListener {
        void onClick(View view, int position);
    }
}
