/*
 * Binds the container field of CarsSwitcherFragment on top of the bindings made by
 * SwitcherFragment_ViewBinding. The parent binds first in the constructor. unbind clears this
 * class's field before passing to the parent and throws if called twice.
 */
package zensator.com.fragments.cars;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.fragments.media.SwitcherFragment_ViewBinding;

public class CarsSwitcherFragment_ViewBinding extends SwitcherFragment_ViewBinding {
    private CarsSwitcherFragment target;

    @UiThread
    public CarsSwitcherFragment_ViewBinding(CarsSwitcherFragment target, View source) {
        // Binds the SwitcherFragment fields before this class adds its own.
        super(target, source);
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CarsSwitcherFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;

        // Lets the parent clear the fields it bound.
        super.unbind();
    }
}
