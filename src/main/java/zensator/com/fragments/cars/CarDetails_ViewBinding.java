/*
 * Wires the views of a CarDetails layout into its public fields and sends vote button taps to
 * voteButton(). The constructor looks up every id in the source view and fails if one is missing
 * or has the wrong type. unbind then nulls each field and detaches the click listener, and it may
 * be called only once.
 */
package zensator.com.fragments.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;

public class CarDetails_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private CarDetails target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View view2131362324;

    @UiThread
    public CarDetails_ViewBinding(final CarDetails target, View source) {
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
        target.circleImage = Utils.findRequiredViewAsType(source, R.id.circleImage, "field 'circleImage'", CircleImageView.class);
        target.text1label = Utils.findRequiredViewAsType(source, R.id.text1label, "field 'text1label'", TextView.class);
        // Looked up as a plain View first, so the same instance can be stored for unbind and then
        // cast for the field.
        View view = Utils.findRequiredView(source, R.id.voteButton, "field 'voteButton' and method 'voteButton'");
        target.voteButton = Utils.castView(view, R.id.voteButton, "field 'voteButton'", Button.class);
        view2131362324 = view;
        // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive before the
        // previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voteButton();
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarDetails target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.label = null;
        target.webView = null;
        target.image1 = null;
        target.circleImage = null;
        target.text1label = null;
        target.voteButton = null;
        target.nestedScrollView = null;

        // Removing the listener stops the button from calling into a fragment whose fields are now
        // null.
        view2131362324.setOnClickListener(null);
        view2131362324 = null;
    }
}
