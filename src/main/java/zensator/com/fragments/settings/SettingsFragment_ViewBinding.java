/*
 * The constructor looks up two views by id in the inflated layout and stores them in the
 * fragment's fields, and unbind() clears those fields again; a null target marks the bindings as
 * already cleared.
 */
package zensator.com.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zensator.com.R;

/**
 * Fills SettingsFragment's button and notification check box from the inflated view.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id of the given type.
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.notification_checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local before the field is cleared, so the views can still be released below.
        SettingsFragment target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment then holds no views of the layout it was bound to.
        target.button = null;
        target.checkBox = null;
    }
}
