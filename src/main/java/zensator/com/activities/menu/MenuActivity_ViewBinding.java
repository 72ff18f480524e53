/*
 * Copies MenuActivity's drawer, toolbar and title views into its fields and clears them on unbind.
 * The drawer must be a MyDrawerLayout, and unbind can succeed only once.
 */
package zensator.com.activities.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.additional.customViews.MyDrawerLayout;

public class MenuActivity_ViewBinding implements Unbinder {
    private MenuActivity target;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        // The one-argument form searches the window's decor view, so it must run after
        // setContentView has installed R.layout.activity_start.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        this.target = target;

        // The drawer view is checked against MyDrawerLayout, and a plain DrawerLayout with this id
        // makes the lookup throw.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", MyDrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuActivity target = this.target;
        // Clearing the target first means every later unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.toolbar = null;
        target.toolbar_title = null;
    }
}
