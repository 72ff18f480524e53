/*
 * Butterknife view binding for NotesListFragment. The base binding runs first, and then the
 * constructor assigns the three share views found in source to the fragment's fields. unbind
 * clears them and then the base bindings, and it may run only once per binding.
 */
package zensator.com.fragments.notelist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.base.MyFragment_ViewBinding;

public class NotesListFragment_ViewBinding extends MyFragment_ViewBinding {
  private NotesListFragment target;

  @UiThread
  public NotesListFragment_ViewBinding(NotesListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.share_container, "field 'shareContainer'", RelativeLayout.class);
    target.share_image = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'share_image'", ImageView.class);
    target.share_text = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'share_text'", TextView.class);
  }

  @Override
  public void unbind() {
    NotesListFragment target = this.target;
    // A second unbind call fails here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.shareContainer = null;
    target.share_image = null;
    target.share_text = null;

    super.unbind();
  }
}
