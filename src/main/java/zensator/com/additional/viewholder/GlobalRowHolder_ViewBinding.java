/*
 * Fills and clears the view fields of a GlobalRowHolder. The constructor looks up each field's
 * view by id in the row's view tree, and unbind later sets the same fields back to null.
 * ButterKnife.bind in GlobalRowHolder reaches this class through its _ViewBinding name suffix and
 * returns this object as the Unbinder. Every lookup is optional, so a missing id yields null
 * rather than an error, which lets one holder serve layouts with different subsets of views. The
 * ids and types here must match the @BindView fields in GlobalRowHolder.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fmsirvent.ParallaxEverywhere.PEWImageView;

import zensator.com.R;
import zensator.com.additional.customViews.MySwipeRevealLayout;
import zensator.com.additional.customViews.SquareImageView;

public class GlobalRowHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; once it is null, the bindings count as cleared.
   */
  private GlobalRowHolder target;

  @UiThread
  public GlobalRowHolder_ViewBinding(GlobalRowHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is not found and casts the view otherwise.
    // If the view it finds has a different type than the one asked for, it throws, and the quoted
    // description appears in the exception message.
    target.mainCont = Utils.findOptionalViewAsType(source, R.id.mainCont, "field 'mainCont'", RelativeLayout.class);
    target.colorContainer = Utils.findOptionalViewAsType(source, R.id.colorContainer, "field 'colorContainer'", RelativeLayout.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.text1, "field 'name'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.text2, "field 'description'", TextView.class);
    target.post = Utils.findOptionalViewAsType(source, R.id.text3, "field 'post'", TextView.class);
    target.status = Utils.findOptionalViewAsType(source, R.id.text4, "field 'status'", TextView.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageGo = Utils.findOptionalViewAsType(source, R.id.imageGo, "field 'imageGo'", ImageView.class);
    target.image1 = Utils.findOptionalViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.imageParallax = Utils.findOptionalViewAsType(source, R.id.imageParallax, "field 'imageParallax'", PEWImageView.class);
    target.imageSquare = Utils.findOptionalViewAsType(source, R.id.imageSquare, "field 'imageSquare'", SquareImageView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressbar_default, "field 'progressBar'", ProgressBar.class);
    // line is a plain View, so a direct findViewById is enough and no cast is needed; it also
    // yields null if the id is missing.
    target.line = source.findViewById(R.id.line);
    target.swipeRevealLayout = Utils.findOptionalViewAsType(source, R.id.swipeRevealLayout, "field 'swipeRevealLayout'", MySwipeRevealLayout.class);
    target.swipe_container = Utils.findOptionalViewAsType(source, R.id.swipe_container, "field 'swipe_container'", LinearLayout.class);
    target.activeInactiveView = Utils.findOptionalViewAsType(source, R.id.activeInactiveView, "field 'activeInactiveView'", ImageView.class);
    target.image1Cont = Utils.findOptionalViewAsType(source, R.id.image1Cont, "field 'image1Cont'", FrameLayout.class);
    target.triangleImageView = Utils.findOptionalViewAsType(source, R.id.triangleImageView, "field 'triangleImageView'", ImageView.class);
    target.unreadedMessagesContainer = Utils.findOptionalViewAsType(source, R.id.unreadedMessagesContainer, "field 'unreadedMessagesContainer'", LinearLayout.class);
    target.unreadedMessagesTextView = Utils.findOptionalViewAsType(source, R.id.unreadedMessagesTextView, "field 'unreadedMessagesTextView'", TextView.class);
    target.checkbox = Utils.findOptionalViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalRowHolder target = this.target;
    // A second unbind call fails here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referencing the holder.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views; any code that touches
    // them after this must cope with null.
    target.mainCont = null;
    target.colorContainer = null;
    target.name = null;
    target.description = null;
    target.post = null;
    target.status = null;
    target.image = null;
    target.imageGo = null;
    target.image1 = null;
    target.imageParallax = null;
    target.imageSquare = null;
    target.progressBar = null;
    target.line = null;
    target.swipeRevealLayout = null;
    target.swipe_container = null;
    target.activeInactiveView = null;
    target.image1Cont = null;
    target.triangleImageView = null;
    target.unreadedMessagesContainer = null;
    target.unreadedMessagesTextView = null;
    target.checkbox = null;
  }
}
