/*
 * Copies an event row's container, image and text views into an EventsActivity.EventViewHolder,
 * and clears those fields again on unbind. The binding holds its target until unbind, and unbind
 * can succeed only once.
 */
package zensator.com.activities.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import zensator.com.R;

public class EventsActivity$EventViewHolder_ViewBinding implements Unbinder {
    private EventsActivity.EventViewHolder target;

    @UiThread
    public EventsActivity$EventViewHolder_ViewBinding(EventsActivity.EventViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another type, and
        // the field name appears in the message.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventsActivity.EventViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the null check above makes any second unbind
        // throw instead of silently doing nothing.
        this.target = null;

        target.container = null;
        target.image = null;
        target.text = null;
    }
}
