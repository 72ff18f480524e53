/*
 * Binds a BaseMapFragment's view fields to views looked up by id in an inflated source view. It
 * also attaches click listeners that call the fragment's gpsButton, listMapButton and mapButton
 * methods. Every lookup is required, so a missing id or a view of the wrong type makes Utils throw
 * during construction. unbind undoes this in reverse: it clears the fragment's fields and detaches
 * the three listeners. A second unbind throws IllegalStateException. Subclass bindings call it
 * last through super.
 */
package zensator.com.fragments.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.R;
import zensator.com.fragments.map.library.MapView;

public class BaseMapFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private BaseMapFragment target;

    /**
     * Views that received click listeners, kept only so unbind can detach them; they hold
     * gpsButton, listMapButton and mapButton in that order.
     */
    private View view2131362007;
    private View view2131362074;
    private View view2131362085;

    @UiThread
    public BaseMapFragment_ViewBinding(final BaseMapFragment target, View source) {
        this.target = target;

        // Reused for each view that also gets a listener, so one lookup serves both the field and
        // the click handler.
        View view;
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.accessButton = Utils.findRequiredViewAsType(source, R.id.accessButton, "field 'accessButton'", ImageView.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clearButton, "field 'clearButton'", ImageView.class);
        // gpsButton is both a field and a click target, so it is found once and then cast to
        // ImageView instead of being looked up twice.
        view = Utils.findRequiredView(source, R.id.gpsButton, "field 'gpsButton' and method 'gpsButton'");
        target.gpsButton = Utils.castView(view, R.id.gpsButton, "field 'gpsButton'", ImageView.class);
        view2131362007 = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not call
        // the fragment method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gpsButton();
            }
        });
        target.myPositionButton = Utils.findRequiredViewAsType(source, R.id.myPositionButton, "field 'myPositionButton'", ImageView.class);
        target.acceptPositionButton = Utils.findRequiredViewAsType(source, R.id.acceptPositionButton, "field 'acceptPositionButton'", ImageView.class);
        target.cancelPositionButton = Utils.findRequiredViewAsType(source, R.id.cancelPositionButton, "field 'cancelPositionButton'", ImageView.class);
        target.infoContainer = Utils.findRequiredViewAsType(source, R.id.infoContainer, "field 'infoContainer'", LinearLayout.class);
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);
        target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", LinearLayout.class);
        target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer, "field 'bottomContainer'", LinearLayout.class);
        target.mapImage = Utils.findRequiredViewAsType(source, R.id.mapImage, "field 'mapImage'", ImageView.class);
        target.mapText = Utils.findRequiredViewAsType(source, R.id.mapText, "field 'mapText'", TextView.class);
        target.listMapImage = Utils.findRequiredViewAsType(source, R.id.listMapImage, "field 'listMapImage'", ImageView.class);
        target.listMapText = Utils.findRequiredViewAsType(source, R.id.listMapText, "field 'listMapText'", TextView.class);
        // listMapButton and mapButton only get listeners; no field on the fragment stores them.
        view = Utils.findRequiredView(source, R.id.listMapButton, "method 'listMapButton'");
        view2131362074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.listMapButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.mapButton, "method 'mapButton'");
        view2131362085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mapButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local and clears the field before doing any work, so a second
        // call fails fast at the null check instead of clearing twice.
        BaseMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the fragment drop its view references once its view is
        // gone.
        target.mapView = null;
        target.text = null;
        target.progressBar = null;
        target.accessButton = null;
        target.clearButton = null;
        target.gpsButton = null;
        target.myPositionButton = null;
        target.acceptPositionButton = null;
        target.cancelPositionButton = null;
        target.infoContainer = null;
        target.infoTextView = null;
        target.dragView = null;
        target.headerText = null;
        target.rv = null;
        target.bottomContainer = null;
        target.mapImage = null;
        target.mapText = null;
        target.listMapImage = null;
        target.listMapText = null;

        // The views are nulled as well as their listeners, so the binding keeps no reference to
        // the old view tree.
        view2131362007.setOnClickListener(null);
        view2131362007 = null;
        view2131362074.setOnClickListener(null);
        view2131362074 = null;
        view2131362085.setOnClickListener(null);
        view2131362085 = null;
    }
}
