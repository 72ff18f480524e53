/*
 * Binds each of the six view fields of NoteFragment by id from the source view. Each lookup
 * through Utils.findRequiredViewAsType fails when its view is missing or has another type. unbind
 * releases the fragment and nulls those fields; pdfView is not bound here.
 */
package zensator.com.fragments.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import zensator.com.R;
import zensator.com.additional.customViews.ExtendedViewPager;

public class NoteFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private NoteFragment target;

  @UiThread
  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.target = target;

    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ExtendedViewPager.class);
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'noteContainer'", LinearLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.dataContainer, "field 'dataContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the inflated views.
    target.slidingUpPanelLayout = null;
    target.dragView = null;
    target.mViewPager = null;
    target.noteContainer = null;
    target.headerText = null;
    target.dataContainer = null;
  }
}
