/*
 * Wires the gallery's back button to GalleryActivity.backButton and removes that wiring on unbind.
 * The binding keeps the clicked view so unbind can clear its listener, and unbind can succeed only
 * once.
 */
package zensator.com.activities.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zensator.com.R;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    private View backButtonView;

    @UiThread
    public GalleryActivity_ViewBinding(GalleryActivity target) {
        // With no root given, views are searched in the activity window's decor view, so binding
        // must happen after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.backButton, "method 'backButton'");
        backButtonView = view;
        // ButterKnife's debouncing listener drops further clicks posted before the first one
        // finishes its frame, so a double tap calls backButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listener is removed as well as the field, so a later click can no longer reach the
        // released activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
