/*
 * Butter Knife view binding for MapListFragment: the constructor finds the three scan views in the
 * inflated layout, casts them into the fragment's fields and routes clicks on the scan container
 * to scan_container(). unbind clears those fields and the listener, then hands off to the base
 * binding.
 */
package zensator.com.fragments.maplist;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.base.MyFragment_ViewBinding;

public class MapListFragment_ViewBinding extends MyFragment_ViewBinding {
  private MapListFragment target;

  private View scanContainerView;

  @UiThread
  public MapListFragment_ViewBinding(final MapListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.scan_container, "field 'scanContainer' and method 'scan_container'");
    target.scanContainer = Utils.castView(view, R.id.scan_container, "field 'scanContainer'", RelativeLayout.class);
    // Kept only so unbind can remove the click listener.
    scanContainerView = view;
    // Butter Knife's debouncing listener drops extra clicks that arrive in quick succession, so a
    // double tap does not start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan_container();
      }
    });
    target.scan_image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scan_image'", ImageView.class);
    target.scan_text = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'scan_text'", TextView.class);
  }

  @Override
  public void unbind() {
    MapListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanContainer = null;
    target.scan_image = null;
    target.scan_text = null;

    scanContainerView.setOnClickListener(null);
    scanContainerView = null;

    super.unbind();
  }
}
