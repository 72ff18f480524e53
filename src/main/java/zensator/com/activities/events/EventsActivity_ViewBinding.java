/*
 * Binds the activity's list view to its field when constructed and nulls the field on unbind; the
 * held target reference doubles as the "still bound" flag, so unbinding twice fails loudly.
 */
package zensator.com.activities.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zensator.com.R;

/**
 * Fills EventsActivity's recyclerView when ButterKnife.bind(this) runs in onCreate.
 */
public class EventsActivity_ViewBinding implements Unbinder {
    private EventsActivity target;

    @UiThread
    public EventsActivity_ViewBinding(EventsActivity target) {
        // The one-argument form searches the activity's whole window, starting from its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventsActivity_ViewBinding(EventsActivity target, View source) {
        this.target = target;

        // Throws if the layout has no recycler_view of this type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the field means a repeated unbind() hits the check above and
        // throws.
        this.target = null;

        target.recyclerView = null;
    }
}
