/*
 * Adds MapFragment's click handlers for accessButton, myPositionButton and clearButton on top of
 * the base binding; clearButton receives the clicked view. unbind detaches these three listeners
 * first, then calls the base unbind, which clears the fields and the base listeners.
 */
package zensator.com.fragments.map;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.R;

public class MapFragment_ViewBinding extends BaseMapFragment_ViewBinding {

    /**
     * Kept separately from the base class's private target, so this class can detect a repeated
     * unbind on its own before reaching super.
     */
    private MapFragment target;

    private View view2131361825;
    private View view2131362111;
    private View view2131361912;

    @UiThread
    public MapFragment_ViewBinding(final MapFragment target, View source) {
        // The base constructor runs first and binds all fields, including accessButton,
        // myPositionButton and clearButton; this constructor only adds listeners to them.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.accessButton, "method 'accessButton'");
        view2131361825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accessButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.myPositionButton, "method 'myPositionButton'");
        view2131362111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myPositionButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.clearButton, "method 'clearButton'");
        view2131361912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearButton(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131361825.setOnClickListener(null);
        view2131361825 = null;
        view2131362111.setOnClickListener(null);
        view2131362111 = null;
        view2131361912.setOnClickListener(null);
        view2131361912 = null;

        // Called last, so the base class clears the fields only after this class's listeners are
        // detached.
        super.unbind();
    }
}
