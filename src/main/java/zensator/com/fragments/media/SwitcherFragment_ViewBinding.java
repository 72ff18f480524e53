/*
 * Links SwitcherFragment's annotated fields and click methods to the inflated layout, in place of
 * reflection. The constructor looks up each view by id, assigns the fragment fields, and adds
 * debounced click listeners that forward to back, next, grid and share. It keeps each clicked view
 * so that unbind can later detach its listener and clear every field. Binding must happen before
 * the fragment touches its views, and unbind may run only once.
 */
package zensator.com.fragments.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.customViews.ExtendedViewPager;

public class SwitcherFragment_ViewBinding implements Unbinder {
  private SwitcherFragment target;

  private View view7f0a004b;

  private View view7f0a0146;

  private View view7f0a00d8;

  private View view7f0a01b1;

  @UiThread
  public SwitcherFragment_ViewBinding(final SwitcherFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ExtendedViewPager.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The back view is both a field and a click target: it is looked up once, cast for the field,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'back'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    view7f0a004b = view;
    // The debounced listener drops a click that comes too soon after another, so one tap cannot
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextImageView, "field 'nextImageView' and method 'next'");
    target.nextImageView = Utils.castView(view, R.id.nextImageView, "field 'nextImageView'", ImageView.class);
    view7f0a0146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    // Grid and share have no field, so only the view is kept, for detaching its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.gridImageView, "method 'grid'");
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grid();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImageView, "method 'share'");
    view7f0a01b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitcherFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomContainer = null;
    target.name = null;
    target.backImageView = null;
    target.nextImageView = null;

    // Removing the listeners stops the views from holding this binding's fragment after unbind.
    view7f0a004b.setOnClickListener(null);
    view7f0a004b = null;
    view7f0a0146.setOnClickListener(null);
    view7f0a0146 = null;
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a01b1.setOnClickListener(null);
    view7f0a01b1 = null;
  }
}
