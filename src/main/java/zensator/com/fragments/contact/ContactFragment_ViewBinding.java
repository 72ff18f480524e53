/*
 * Looks up ContactFragment's map view and app bar in the inflated view once the base bindings are
 * set, and sets both fields back to null on unbind.
 */
package zensator.com.fragments.contact;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import zensator.com.R;
import zensator.com.additional.base.MyFragment_ViewBinding;

public class ContactFragment_ViewBinding extends MyFragment_ViewBinding {
    private ContactFragment target;

    @UiThread
    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout must provide both views.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.app_bar_contact = Utils.findRequiredViewAsType(source, R.id.app_bar_contact, "field 'app_bar_contact'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        // A second call to unbind throws instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mapView = null;
        target.app_bar_contact = null;

        // The subclass fields are cleared before the base class releases its own bindings.
        super.unbind();
    }
}
