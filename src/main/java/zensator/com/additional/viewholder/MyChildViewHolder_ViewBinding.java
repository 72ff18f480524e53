/*
 * Looks up each view field of a MyChildViewHolder by id when ButterKnife.bind runs, and clears
 * them all in unbind. Each typed lookup tolerates a missing id by returning null. A view that is
 * present but has the wrong type raises an exception naming the field. The ids and types here must
 * stay in line with the @BindView annotations in MyChildViewHolder.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.customViews.LovelyView;

public class MyChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind relies on this to detect a repeated call.
   */
  private MyChildViewHolder target;

  @UiThread
  public MyChildViewHolder_ViewBinding(MyChildViewHolder target, View source) {
    this.target = target;

    target.image1 = Utils.findOptionalViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findOptionalViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.text1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findOptionalViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findOptionalViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findOptionalViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.imageGo = Utils.findOptionalViewAsType(source, R.id.imageGo, "field 'imageGo'", ImageView.class);
    // The field circleImage is filled from the imageChild id, so renaming either the field or the
    // id must keep this pairing intact.
    target.circleImage = Utils.findOptionalViewAsType(source, R.id.imageChild, "field 'circleImage'", CircleImageView.class);
    target.progress = Utils.findOptionalViewAsType(source, R.id.progressView, "field 'progress'", LovelyView.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The three view fields are plain View, so findViewById without a cast is used; a missing id
    // gives null.
    target.view1 = source.findViewById(R.id.view1);
    target.view2 = source.findViewById(R.id.view2);
    target.view3 = source.findViewById(R.id.view3);
    target.mark = Utils.findOptionalViewAsType(source, R.id.mark, "field 'mark'", ImageView.class);
    target.mark_bcg = Utils.findOptionalViewAsType(source, R.id.mark_bcg, "field 'mark_bcg'", ImageView.class);
    target.mark_2 = Utils.findOptionalViewAsType(source, R.id.mark_2, "field 'mark_2'", ImageView.class);
    target.mark_bcg_2 = Utils.findOptionalViewAsType(source, R.id.mark_bcg_2, "field 'mark_bcg_2'", ImageView.class);
    target.mFirstContainer = Utils.findOptionalViewAsType(source, R.id.firstContainer, "field 'mFirstContainer'", LinearLayout.class);
    target.mSecondContainer = Utils.findOptionalViewAsType(source, R.id.secondContainer, "field 'mSecondContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChildViewHolder target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every field of the holder is null and the row's views can no longer be reached
    // through it.
    target.image1 = null;
    target.image2 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.imageGo = null;
    target.circleImage = null;
    target.progress = null;
    target.container = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.mark = null;
    target.mark_bcg = null;
    target.mark_2 = null;
    target.mark_bcg_2 = null;
    target.mFirstContainer = null;
    target.mSecondContainer = null;
  }
}
