/*
 * Binds the fragment's banner container on top of the base bindings: the constructor finds the
 * view and assigns it to the fragment, and unbind clears it before the base unbind runs.
 */
package zensator.com.fragments.agenda;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.base.MyFragment_ViewBinding;

public class AgendaFragment_ViewBinding extends MyFragment_ViewBinding {
  private AgendaFragment target;

  @UiThread
  public AgendaFragment_ViewBinding(AgendaFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the source has no view with this id; the quoted name is used in that error
    // message.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AgendaFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerContainer = null;

    super.unbind();
  }
}
