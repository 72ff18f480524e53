/*
 * Fills the view fields of a MyGroupViewHolder from the row's view tree when ButterKnife.bind
 * runs, and sets them back to null in unbind. All lookups are optional, and a missing id gives
 * null. This is what lets the holder's constructor test calendarButton and favButton before
 * attaching its listener. A view found under an id but with an unexpected type raises an exception
 * that names the field. The ids and types here must track the @BindView declarations in
 * MyGroupViewHolder.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.customViews.LovelyView;
import zensator.com.additional.customViews.widget.ExpandableItemIndicator;

public class MyGroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null state is how a second unbind is
   * detected.
   */
  private MyGroupViewHolder target;

  @UiThread
  public MyGroupViewHolder_ViewBinding(MyGroupViewHolder target, View source) {
    this.target = target;

    target.image1 = Utils.findOptionalViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findOptionalViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findOptionalViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.text1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findOptionalViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findOptionalViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.imageGo = Utils.findOptionalViewAsType(source, R.id.imageGo, "field 'imageGo'", ImageView.class);
    // These two lookups feed the null checks in MyGroupViewHolder's constructor, which decide
    // whether the icons get the click listener.
    target.calendarButton = Utils.findOptionalViewAsType(source, R.id.calendarButton, "field 'calendarButton'", ImageView.class);
    target.favButton = Utils.findOptionalViewAsType(source, R.id.favButton, "field 'favButton'", ImageView.class);
    // circleImage comes from the imageChild id, the same id the child holder uses for its own
    // circleImage.
    target.circleImage = Utils.findOptionalViewAsType(source, R.id.imageChild, "field 'circleImage'", CircleImageView.class);
    target.mTimeStart = Utils.findOptionalViewAsType(source, R.id.timeStart, "field 'mTimeStart'", TextView.class);
    target.mDateStart = Utils.findOptionalViewAsType(source, R.id.dateStart, "field 'mDateStart'", TextView.class);
    target.mTimeEnd = Utils.findOptionalViewAsType(source, R.id.timeEnd, "field 'mTimeEnd'", TextView.class);
    target.mDateEnd = Utils.findOptionalViewAsType(source, R.id.dateEnd, "field 'mDateEnd'", TextView.class);
    target.mPeriod = Utils.findOptionalViewAsType(source, R.id.period, "field 'mPeriod'", TextView.class);
    target.mPeriod2 = Utils.findOptionalViewAsType(source, R.id.period2, "field 'mPeriod2'", TextView.class);
    target.progress = Utils.findOptionalViewAsType(source, R.id.progressView, "field 'progress'", LovelyView.class);
    target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.linearLayout = Utils.findOptionalViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.linearLayout2 = Utils.findOptionalViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    // view1 and view2 are plain View, so findViewById without a cast is enough; a missing id gives
    // null.
    target.view1 = source.findViewById(R.id.view1);
    target.view2 = source.findViewById(R.id.view2);
    target.timeContainer = Utils.findOptionalViewAsType(source, R.id.timeContainer, "field 'timeContainer'", LinearLayoutCompat.class);
    // The indicator id must hold an ExpandableItemIndicator; if a layout puts another view type
    // there, this lookup throws.
    target.mIndicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'mIndicator'", ExpandableItemIndicator.class);
    // The views under these ids must be AppCompatEditText or a subclass of it, or the lookup
    // throws.
    target.editText1 = Utils.findOptionalViewAsType(source, R.id.editText1, "field 'editText1'", AppCompatEditText.class);
    target.editText2 = Utils.findOptionalViewAsType(source, R.id.editText2, "field 'editText2'", AppCompatEditText.class);
    target.button1 = Utils.findOptionalViewAsType(source, R.id.button1, "field 'button1'", Button.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressbar_default, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupViewHolder target = this.target;
    // A repeated unbind throws here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped; listeners set in the holder's constructor stay
    // attached to the views.
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.imageGo = null;
    target.calendarButton = null;
    target.favButton = null;
    target.circleImage = null;
    target.mTimeStart = null;
    target.mDateStart = null;
    target.mTimeEnd = null;
    target.mDateEnd = null;
    target.mPeriod = null;
    target.mPeriod2 = null;
    target.progress = null;
    target.frameLayout = null;
    target.container = null;
    target.linearLayout = null;
    target.linearLayout2 = null;
    target.view1 = null;
    target.view2 = null;
    target.timeContainer = null;
    target.mIndicator = null;
    target.editText1 = null;
    target.editText2 = null;
    target.button1 = null;
    target.progressBar = null;
  }
}
