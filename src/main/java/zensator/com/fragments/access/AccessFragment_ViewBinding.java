/*
 * Binds AccessFragment's views. Single views go straight into their fields, and each group of
 * three views is looked up by id and gathered into a list in the order its ids are written. unbind
 * clears the target reference and nulls every field, and it throws if it is called a second time.
 */
package zensator.com.fragments.access;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import org.osmdroid.views.MapView;

import zensator.com.R;

public class AccessFragment_ViewBinding implements Unbinder {
  private AccessFragment target;

  @UiThread
  public AccessFragment_ViewBinding(AccessFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The list order is buses, trams, subways, which matches the indexes 0, 1 and 2 that
    // AccessFragment uses on tagContainerLayouts.
    target.tagContainerLayouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.busesTags, "field 'tagContainerLayouts'", TagContainerLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tramsTags, "field 'tagContainerLayouts'", TagContainerLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.subwayTags, "field 'tagContainerLayouts'", TagContainerLayout.class));
    target.markBcgViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.mark_bcg, "field 'markBcgViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mark_bcg_2, "field 'markBcgViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mark_bcg_3, "field 'markBcgViews'", ImageView.class));
    target.markViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.mark, "field 'markViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mark_2, "field 'markViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.mark_3, "field 'markViews'", ImageView.class));
    // The line views stay plain Views because the fragment only sets their background color.
    target.lineViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lineView, "field 'lineViews'"), 
        Utils.findRequiredView(source, R.id.lineView2, "field 'lineViews'"), 
        Utils.findRequiredView(source, R.id.lineView3, "field 'lineViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to its views; the lists are released
    // whole, not emptied.
    target.mapView = null;
    target.container = null;
    target.description = null;
    target.tagContainerLayouts = null;
    target.markBcgViews = null;
    target.markViews = null;
    target.lineViews = null;
  }
}
