/*
 * Binds the views of a poll row layout onto a PollRowHolder's fields and later releases them. The
 * constructor looks up each view by id inside the given source view and assigns it to the holder.
 * unbind first drops its own reference to the holder, then nulls the same five fields, so a second
 * call fails at once.
 */
package zensator.com.additional.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import zensator.com.R;

public class PollRowHolder_ViewBinding implements Unbinder {
  private PollRowHolder target;

  @UiThread
  public PollRowHolder_ViewBinding(PollRowHolder target, View source) {
    this.target = target;

    // Each lookup passes its field name as the description, so a missing or wrongly typed view is
    // reported by that field's name; line is fetched as a plain View because no cast is needed.
    target.required = Utils.findRequiredViewAsType(source, R.id.required, "field 'required'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", MaterialRatingBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", AppCompatEditText.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PollRowHolder target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.required = null;
    target.title = null;
    target.ratingBar = null;
    target.editText = null;
    target.line = null;
  }
}
