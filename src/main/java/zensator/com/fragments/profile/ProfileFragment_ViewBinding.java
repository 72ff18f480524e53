/*
 * Connects ProfileFragment to its inflated view tree and later disconnects it. The constructor
 * searches source for each id, casts the found view to the field's type and stores it on target.
 * For seven clickable views it also keeps the view here and gives it a debouncing click listener
 * that calls a method on target. unbind() undoes this: it clears this.target, nulls the view
 * fields on the fragment, then removes the seven listeners through the kept views. The constructor
 * and unbind() are marked for the main thread.
 */
package zensator.com.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import de.hdodenhof.circleimageview.CircleImageView;

import zensator.com.R;
import zensator.com.additional.customViews.MyEditText;
import zensator.com.additional.customViews.NestedScrollView;

/**
 * Fills ProfileFragment's fields and connects its seven click handlers; each clicked view is also a field.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled; set by the constructor and set to null by the first unbind(),
     * which is how a second call is detected.
     */
    private ProfileFragment target;

    /**
     * The views that get a click listener, kept so unbind() can detach exactly those listeners.
     */
    private View centerImageView;
    private View changePasswordView;
    /**
     * Named after the layout id, not the fragment field: this holds menu_item, which the fragment
     * sees as takePhotoButton, and menuItem2View likewise holds getFromLibraryButton.
     */
    private View menuItemView;
    private View statusTextViewView;
    private View menuItem2View;
    private View rightButtonView;
    private View leftButtonView;

    /**
     * source is the view tree that every id is searched in; target's fields are written directly,
     * so they must be visible to this class in the same package.
     */
    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once as a plain View, then the same instance
        // is cast into the field, kept for unbind() and given the listener.
        View view;
        // Every view is required: a missing id or another view type throws at bind time.
        view = Utils.findRequiredView(source, R.id.center_image, "field 'center_image' and method 'centerImage'");
        // castView throws if the view is not a CircleImageView; the string only names the field in
        // that error message.
        target.center_image = Utils.castView(view, R.id.center_image, "field 'center_image'", CircleImageView.class);
        centerImageView = view;
        // The anonymous listener captures the constructor's final target parameter, not
        // this.target, and calls centerImage() when a click is not filtered out as a rapid repeat.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.centerImage();
            }
        });
        // Same pattern as above: field change_password, handler changePassword().
        view = Utils.findRequiredView(source, R.id.change_password, "field 'change_password' and method 'changePassword'");
        target.change_password = Utils.castView(view, R.id.change_password, "field 'change_password'", AppCompatButton.class);
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
        // Views without a handler are found and cast in one call and are not kept here, so
        // unbind() only nulls their fields.
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
        target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'floatingActionMenu'", FloatingActionMenu.class);
        // The id menu_item, the field takePhotoButton and the handler setTakePhotoButton() all
        // differ, so renaming any of them in the layout or fragment means changing it here too.
        view = Utils.findRequiredView(source, R.id.menu_item, "field 'takePhotoButton' and method 'setTakePhotoButton'");
        target.takePhotoButton = Utils.castView(view, R.id.menu_item, "field 'takePhotoButton'", FloatingActionButton.class);
        menuItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTakePhotoButton();
            }
        });
        // Each of these must be the custom MyEditText in the layout, or the cast throws.
        target.firstnameEditText = Utils.findRequiredViewAsType(source, R.id.firstnameEditText, "field 'firstnameEditText'", MyEditText.class);
        target.lastnameEditText = Utils.findRequiredViewAsType(source, R.id.lastnameEditText, "field 'lastnameEditText'", MyEditText.class);
        target.postEditText = Utils.findRequiredViewAsType(source, R.id.postEditText, "field 'postEditText'", MyEditText.class);
        target.companyEditText = Utils.findRequiredViewAsType(source, R.id.companyEditText, "field 'companyEditText'", MyEditText.class);
        target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phoneEditText, "field 'phoneEditText'", MyEditText.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", MyEditText.class);
        target.preStatusTextView = Utils.findRequiredViewAsType(source, R.id.preStatusTextView, "field 'preStatusTextView'", TextView.class);
        target.statusContainer = Utils.findRequiredViewAsType(source, R.id.statusContainer, "field 'statusContainer'", LinearLayout.class);
        // A TextView that takes clicks; its handler is setStatusTextView().
        view = Utils.findRequiredView(source, R.id.statusTextView, "field 'statusTextView' and method 'setStatusTextView'");
        target.statusTextView = Utils.castView(view, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        statusTextViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStatusTextView();
            }
        });
        target.statusTriangle = Utils.findRequiredViewAsType(source, R.id.statusTriangle, "field 'statusTriangle'", ImageView.class);
        // The id menu_item_2 binds to the field getFromLibraryButton and the handler
        // setGetFromLibraryButton().
        view = Utils.findRequiredView(source, R.id.menu_item_2, "field 'getFromLibraryButton' and method 'setGetFromLibraryButton'");
        target.getFromLibraryButton = Utils.castView(view, R.id.menu_item_2, "field 'getFromLibraryButton'", FloatingActionButton.class);
        menuItem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setGetFromLibraryButton();
            }
        });
        target.firstnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.firstnameTextInputLayout, "field 'firstnameTextInputLayout'", TextInputLayout.class);
        target.lastnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.lastnameTextInputLayout, "field 'lastnameTextInputLayout'", TextInputLayout.class);
        target.postTextInputLayout = Utils.findRequiredViewAsType(source, R.id.postTextInputLayout, "field 'postTextInputLayout'", TextInputLayout.class);
        target.companyTextInputLayout = Utils.findRequiredViewAsType(source, R.id.companyTextInputLayout, "field 'companyTextInputLayout'", TextInputLayout.class);
        target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
        target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailTextInputLayout'", TextInputLayout.class);
        target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
        target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
        target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
        target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
        // The field and the handler share the name right_button, which Java allows since fields
        // and methods have separate namespaces.
        view = Utils.findRequiredView(source, R.id.right_button, "field 'right_button' and method 'right_button'");
        target.right_button = Utils.castView(view, R.id.right_button, "field 'right_button'", LinearLayout.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.right_button();
            }
        });
        // The last binding; if any lookup before it throws, the fields and listeners already set
        // stay set and no binding object exists to undo them.
        view = Utils.findRequiredView(source, R.id.left_button, "field 'left_button' and method 'left_button'");
        target.left_button = Utils.castView(view, R.id.left_button, "field 'left_button'", LinearLayout.class);
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.left_button();
            }
        });
    }

    /**
     * this.target is cleared before anything else, so a repeat call throws even if a later step
     * here fails.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // A second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all thirty view fields on the fragment, so it keeps no views once its view tree is
        // released.
        target.center_image = null;
        target.change_password = null;
        target.background = null;
        target.content = null;
        target.nestedScrollView = null;
        target.floatingActionMenu = null;
        target.takePhotoButton = null;
        target.firstnameEditText = null;
        target.lastnameEditText = null;
        target.postEditText = null;
        target.companyEditText = null;
        target.phoneEditText = null;
        target.emailEditText = null;
        target.preStatusTextView = null;
        target.statusContainer = null;
        target.statusTextView = null;
        target.statusTriangle = null;
        target.getFromLibraryButton = null;
        target.firstnameTextInputLayout = null;
        target.lastnameTextInputLayout = null;
        target.postTextInputLayout = null;
        target.companyTextInputLayout = null;
        target.phoneTextInputLayout = null;
        target.emailTextInputLayout = null;
        target.left_image = null;
        target.left_text = null;
        target.right_image = null;
        target.right_text = null;
        target.right_button = null;
        target.left_button = null;

        // The listeners capture target, so detaching them stops the views from keeping the fragment reachable.
        centerImageView.setOnClickListener(null);
        centerImageView = null;
        // Each kept view is non-null here because the constructor either set all seven or threw;
        // each is detached first, then its reference dropped.
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        menuItemView.setOnClickListener(null);
        menuItemView = null;
        statusTextViewView.setOnClickListener(null);
        statusTextViewView = null;
        menuItem2View.setOnClickListener(null);
        menuItem2View = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        leftButtonView.setOnClickListener(null);
        // After this the binding holds no views and no fragment, and any further unbind() throws.
        leftButtonView = null;
    }
}
