/*
 * Shows and edits the signed-in user's profile: photo, name, post, company, phone, email, a
 * free-text status and a networking on/off switch, all colored from Definitions. onCreateView
 * binds the views, applies the theme colors, picks the right-hand button mode and fills the fields
 * from a serialized map passed in the arguments under "HashMap". Every field edit, status change,
 * networking toggle and cropped photo goes through the shared listener, which sends one key/value
 * pair to updateProfile and stores the returned profile through MenuManager. A photo change runs
 * the camera or gallery picker, then a square crop, then onActivityResult. The right button either
 * moves on to networking participants or logs out, and change_password posts three fields and maps
 * error statuses to dialogs.
 */
package zensator.com.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.customViews.MyEditText;
import zensator.com.additional.customViews.NestedScrollView;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Task;
import zensator.com.model.Type;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.RetrofitCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

public class ProfileFragment extends AbstractFragment {
    @BindView(R.id.center_image)
    CircleImageView center_image;
    @BindView(R.id.change_password)
    AppCompatButton change_password;
    @BindView(R.id.background)
    RelativeLayout background;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.menu)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.menu_item)
    FloatingActionButton takePhotoButton;
    @BindView(R.id.firstnameEditText)
    MyEditText firstnameEditText;
    @BindView(R.id.lastnameEditText)
    MyEditText lastnameEditText;
    @BindView(R.id.postEditText)
    MyEditText postEditText;
    @BindView(R.id.companyEditText)
    MyEditText companyEditText;
    @BindView(R.id.phoneEditText)
    MyEditText phoneEditText;
    @BindView(R.id.emailEditText)
    MyEditText emailEditText;
    @BindView(R.id.preStatusTextView)
    TextView preStatusTextView;
    @BindView(R.id.statusContainer)
    LinearLayout statusContainer;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.statusTriangle)
    ImageView statusTriangle;
    @BindView(R.id.menu_item_2)
    FloatingActionButton getFromLibraryButton;
    /**
     * Set from the inflated layout in onCreateView, so it is null before the view is created.
     */
    Context context;
    @BindView(R.id.firstnameTextInputLayout)
    TextInputLayout firstnameTextInputLayout;
    @BindView(R.id.lastnameTextInputLayout)
    TextInputLayout lastnameTextInputLayout;
    @BindView(R.id.postTextInputLayout)
    TextInputLayout postTextInputLayout;
    @BindView(R.id.companyTextInputLayout)
    TextInputLayout companyTextInputLayout;
    @BindView(R.id.phoneTextInputLayout)
    TextInputLayout phoneTextInputLayout;
    @BindView(R.id.emailTextInputLayout)
    TextInputLayout emailTextInputLayout;
    /**
     * Largest measured height so far of the scroll view or its content. It starts at 0 and drives
     * the background's minimum height.
     */
    int height;
    /**
     * Last known status text. It stays null until setStatus or the status dialog sets it, and it
     * is read through getStatusString, which turns null into "".
     */
    private String status;
    /**
     * Set by setRightState and lazily defaulted to NEXT by getRight_button_state.
     */
    private Right_Button_State right_button_state;
    /**
     * Names the action the left button currently offers, so DEACTIVATE means networking is on. It
     * is lazily defaulted to DEACTIVATE.
     */
    private Networking_State networking_state;
    @BindView(R.id.left_image)
    ImageView left_image;
    @BindView(R.id.left_text)
    TextView left_text;
    @BindView(R.id.right_image)
    ImageView right_image;
    @BindView(R.id.right_text)
    TextView right_text;
    @BindView(R.id.right_button)
    LinearLayout right_button;
    @BindView(R.id.left_button)
    LinearLayout left_button;


    /**
     * Shared sink for every profile change: tag is the server field name and data its new text
     * value. Each call builds a fresh one-entry map and enqueues its own updateProfile request.
     */
    MyEditText.Listener listener = new MyEditText.Listener() {
        @Override
        public void onManipulationEnd(String tag, String data) {
            Map<String, Object> hashMap = new HashMap<>();

            // Matching uses contains, so any tag holding "networking_on" is sent as a Boolean.
            // Boolean.valueOf gives true only for "true" (ignoring case), so "false", "" or null
            // become false. For example, setState(DEACTIVATE, true) passes "true", and the map
            // becomes {networking_on=true}.
            if (tag.contains("networking_on")) {

                hashMap.put("networking_on", Boolean.valueOf(data));
            } else {
                // Every other tag, such as "status" or "photo", is sent as a plain string under
                // its own name.
                hashMap.put(tag, data);
            }

            ServiceGenerator.createService(ApiInterface.class, getActivity())
                    .updateProfile(getLang(), hashMap)
                    .enqueue(new Callback<HashMap<String, String>>() {

                        @Override
                        public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                            // The reply can arrive after the fragment is detached. Without this
                            // guard, getString and the MenuActivity cast below would fail.
                            if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                return;
                            }
                            // A status the interceptor lets through (e.g. 403, 404, 422) comes without
                            // the profile: what is stored stays, and the error is shown.
                            if (!response.isSuccessful() || response.body() == null) {
                                RetrofitException.showErrorMessage(ProfileFragment.this.getActivity(), null, null);
                                return;
                            }
                            // The returned map is handed to MenuManager as the current login data.
                            MenuManager.INSTANCE.saveLoginData(response.body());

                            // Only a status change updates the visible status text, and only after
                            // the server accepted it. Other fields already show the typed value.
                            if (tag.equals("status")) {
                                setStatus(data);
                            }
                            // The cast that follows requires the host to be a MenuActivity; any
                            // other host throws ClassCastException here.
                            Toast.makeText(ProfileFragment.this.getActivity(), ProfileFragment.this.getString(R.string.data_saved), Toast.LENGTH_LONG).show();
                            ((MenuActivity) getActivity()).updateLoginData();
                        }

                        @Override
                        public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                            if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                return;
                            }
                            // A transport failure passes its Throwable to the helper. The edited
                            // field keeps the value the user typed.
                            RetrofitException.showErrorMessage(ProfileFragment.this.getActivity(), t, null);

                        }
                    });


        }
    };
    ProfileFragment instance = this;

    /**
     * Never returns null: an unset status reads as "", so the status dialog starts empty.
     */
    public String getStatusString() {
        return status != null ? status : "";
    }

    private void setStatusString(String status) {
        this.status = status;
    }

    /**
     * Returns NEXT if it is read before setRightState has run.
     */
    public Right_Button_State getRight_button_state() {
        if (right_button_state == null) {
            right_button_state = Right_Button_State.NEXT;
        }
        return right_button_state;
    }

    /**
     * Updates the icon, label and stored state together. NEXT also hides the networking switch on
     * the left, while LOGOUT leaves that switch's visibility as it was.
     */
    private void setRightState(Right_Button_State state) {
        switch (state) {
            case LOGOUT:
                right_image.setImageResource(R.drawable.button_logout);
                right_text.setText(getResources().getString(R.string.logout));
                right_button_state = Right_Button_State.LOGOUT;
                break;
            case NEXT:
                right_image.setImageResource(R.drawable.button_next);
                right_text.setText(getResources().getString(R.string.go_next));
                right_button_state = Right_Button_State.NEXT;
                left_button.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.user_profile);
    }

    /**
     * Tapping the avatar toggles the photo action menu open or closed, with animation.
     */
    @OnClick(R.id.center_image)
    void centerImage() {
        if (floatingActionMenu.isOpened()) {
            floatingActionMenu.close(true);
        } else {
            floatingActionMenu.open(true);
        }
    }

    @OnClick(R.id.right_button)
    void right_button() {
        // In NEXT mode, navigation is handed to the host activity's menu handler with the
        // networking participants item.
        if (getRight_button_state() == Right_Button_State.NEXT) {
            ((MenuActivity) getActivity()).onClick(new CustomMenuItem(Type.NETWORKING_PARTICIPANTS));
        } else if (getRight_button_state() == Right_Button_State.LOGOUT) {
            // In LOGOUT mode a confirmation dialog appears first; only its yes button does
            // anything.
            new MyAlertDialog(getActivity(),
                    Definitions.getInstance().getWarning_color(),
                    R.drawable.button_logout,
                    Arrays.asList(getString(R.string.logout_title), getString(R.string.logout_content)),

                    new MyAlertDialog.OnSweetClickListener[]{


                            new MyAlertDialog.OnSweetClickListener() {
                                @Override
                                public String displayTitle() {
                                    return getString(R.string.yes);
                                }

                                @Override
                                public void onClick(MyAlertDialog myAlertDialog) {
                                    // Sends an unregister call carrying the stored FCM token, with
                                    // getLang passed for both language arguments.
                                    ServiceGenerator.createService(ApiInterface.class, getActivity())
                                            .register(getLang(), getLang(),
                                                    "unregister",
                                                    new Task(MenuManager.INSTANCE.getFcmToken()))
                                            .enqueue(new RetrofitCallback<String>() {
                                                @Override
                                                public void onResponse(Response<String> response) {
                                                    if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                                        return;
                                                    }
                                                    // Clears the token and login data, then asks
                                                    // MenuActivity to log out and show the dashboard.
                                                    MenuManager.INSTANCE.saveLoginToken(null);
                                                    MenuManager.INSTANCE.saveLoginData(null);

                                                    ((MenuActivity) getActivity()).logout();
                                                    ((MenuActivity) getActivity()).onClick(new CustomMenuItem(Type.DASHBOARD));
                                                }

                                                @Override
                                                public void onFailure(Throwable t) {
                                                    if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                                        return;
                                                    }
                                                    // Does the same local sign-out as on success, so a
                                                    // failed unregister request still logs the user out
                                                    // on the device.
                                                    MenuManager.INSTANCE.saveLoginToken(null);
                                                    MenuManager.INSTANCE.saveLoginData(null);

                                                    ((MenuActivity) getActivity()).logout();
                                                    ((MenuActivity) getActivity()).onClick(new CustomMenuItem(Type.DASHBOARD));
                                                }
                                            });

                                }
                            },

                            new MyAlertDialog.OnSweetClickListener() {
                                @Override
                                public String displayTitle() {
                                    return getString(R.string.no);
                                }

                                @Override
                                public void onClick(MyAlertDialog myAlertDialog) {

                                }
                            },

                    }).show();

        }
    }


    /**
     * Returns DEACTIVATE if it is read before setData has run.
     */
    public Networking_State getNetworking_state() {
        if (networking_state == null) {
            networking_state = Networking_State.DEACTIVATE;
        }
        return networking_state;
    }

    /**
     * The state names the action the button offers next. DEACTIVATE (networking on) sends
     * networking_on=true when send_server_notification is set, and ACTIVATE sends false. setData
     * passes false, so loading the profile does not send the value back to the server.
     */
    private void setState(Networking_State state, boolean send_server_notification) {
        switch (state) {
            case DEACTIVATE:
                if (send_server_notification) {
                    listener.onManipulationEnd("networking_on", "true");
                }

                left_image.setImageResource(R.drawable.button_switch);
                left_text.setText(getResources().getString(R.string.deactivate));
                // The label and state change at once, without waiting for the server. The
                // listener's reply only saves the returned profile or shows an error.
                networking_state = Networking_State.DEACTIVATE;
                break;
            case ACTIVATE:
                if (send_server_notification) {
                    listener.onManipulationEnd("networking_on", "false");
                }

                left_image.setImageResource(R.drawable.button_switch);
                left_text.setText(getResources().getString(R.string.activate));
                networking_state = Networking_State.ACTIVATE;
                break;
        }
    }

    /**
     * Turning networking off needs confirmation, while turning it on happens immediately.
     */
    @OnClick(R.id.left_button)
    void left_button() {

        if (getNetworking_state() == Networking_State.DEACTIVATE) {
            new MyAlertDialog(getActivity(),
                    Definitions.getInstance().getWarning_color(),
                    R.drawable.icon_alert_warning,
                    Arrays.asList(getString(R.string.deactivate_title), getString(R.string.deactivate_content)),

                    new MyAlertDialog.OnSweetClickListener[]{
                            new MyAlertDialog.OnSweetClickListener() {
                                @Override
                                public String displayTitle() {
                                    return getString(R.string.yes);
                                }

                                @Override
                                public void onClick(MyAlertDialog myAlertDialog) {
                                    // Yes switches to ACTIVATE (the button now offers to activate)
                                    // and sends networking_on=false.
                                    setState(Networking_State.ACTIVATE, true);
                                }
                            },

                            new MyAlertDialog.OnSweetClickListener() {
                                @Override
                                public String displayTitle() {
                                    return getString(R.string.no);
                                }

                                @Override
                                public void onClick(MyAlertDialog myAlertDialog) {

                                }
                            },
                    }).show();
        } else if (getNetworking_state() == Networking_State.ACTIVATE) {
            // Switches to DEACTIVATE and sends networking_on=true, with no dialog.
            setState(Networking_State.DEACTIVATE, true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false: the container only supplies layout params, and the fragment
        // system adds the view itself.
        View layout = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds every @BindView field and @OnClick handler, and all later lines depend on it.
        ButterKnife.bind(this, layout);


        // background_icon is looked up by hand and may be absent, hence the null check before
        // loading Definitions' background icon into it.
        ImageView background_icon = layout.findViewById(R.id.background_icon);
        if (background_icon != null) {
            ImageUtil.setImageWithoutPlaceHolder(background_icon, background_icon.getContext(), Definitions.getInstance().getBackground_icon());
        }

        // ViewCompat applies the background tint through the support library, so it also works on
        // older API levels.
        ViewCompat.setBackgroundTintList(change_password, ColorStateList.valueOf(Definitions.getInstance().getMain_color()));
        change_password.setTextColor(Definitions.getInstance().getMain_contrast_color());

        /*FLOATING BUTTON COLOR*/
        Drawable icon = AppCompatResources.getDrawable(takePhotoButton.getContext(), R.drawable.button_add);

        // AppCompatResources.getDrawable may return null. SRC_IN keeps the icon's shape and
        // replaces its color with the theme color.
        if (icon != null) {
            icon.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        }

        floatingActionMenu.setIconAnimated(true);
        floatingActionMenu.getMenuIconView().setImageDrawable(icon);
        floatingActionMenu.setMenuButtonColorNormal(Definitions.getInstance().getSecond_color());
        floatingActionMenu.setMenuButtonColorPressed(Definitions.getInstance().getSecond_color());

        // The icon variable is reused: each drawable is fetched fresh and tinted before it is
        // assigned to its button.
        icon = AppCompatResources.getDrawable(takePhotoButton.getContext(), R.drawable.button_camera);
        if (icon != null) {
            icon.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        }

        takePhotoButton.setImageDrawable(icon);
        takePhotoButton.setColorNormal(Definitions.getInstance().getSecond_color());
        takePhotoButton.setColorPressed(Definitions.getInstance().getSecond_color());
        takePhotoButton.setLabelTextColor(ColorStateList.valueOf(Definitions.getInstance().getSecond_contrast_color()));

        icon = AppCompatResources.getDrawable(takePhotoButton.getContext(), R.drawable.button_library);
        if (icon != null) {
            icon.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        }
        getFromLibraryButton.setImageDrawable(icon);
        getFromLibraryButton.setColorNormal(Definitions.getInstance().getSecond_color());
        getFromLibraryButton.setColorPressed(Definitions.getInstance().getSecond_color());
        getFromLibraryButton.setLabelTextColor(ColorStateList.valueOf(Definitions.getInstance().getSecond_contrast_color()));


        // Both side buttons share one scheme: main color behind the image and text, the
        // view-background contrast color on the icon, and the main contrast color for the text.
        ViewCompat.setBackgroundTintList(left_image, ColorStateList.valueOf(Definitions.getInstance().getMain_color()));
        left_image.setColorFilter(Definitions.getInstance().getView_background_contrast_color(), PorterDuff.Mode.SRC_IN);
        left_text.setTextColor(Definitions.getInstance().getMain_contrast_color());
        ViewCompat.setBackgroundTintList(left_text, ColorStateList.valueOf(Definitions.getInstance().getMain_color()));

        ViewCompat.setBackgroundTintList(right_image, ColorStateList.valueOf(Definitions.getInstance().getMain_color()));
        right_image.setColorFilter(Definitions.getInstance().getView_background_contrast_color(), PorterDuff.Mode.SRC_IN);
        right_text.setTextColor(Definitions.getInstance().getMain_contrast_color());
        ViewCompat.setBackgroundTintList(right_text, ColorStateList.valueOf(Definitions.getInstance().getMain_color()));

        // The status bubble and its pointer triangle use the same background color, so they read
        // as one shape.
        statusTriangle.setColorFilter(Definitions.getInstance().getContent_second_background_color(), PorterDuff.Mode.SRC_IN);
        statusContainer.setBackgroundColor(Definitions.getInstance().getContent_second_background_color());

        preStatusTextView.setTextColor(Definitions.getInstance().getContent_text_color());
        statusTextView.setTextColor(Definitions.getInstance().getContent_text_color());
        firstnameEditText.setTextColor(Definitions.getInstance().getContent_text_color());
        lastnameEditText.setTextColor(Definitions.getInstance().getContent_text_color());
        postEditText.setTextColor(Definitions.getInstance().getContent_text_color());
        companyEditText.setTextColor(Definitions.getInstance().getContent_text_color());
        phoneEditText.setTextColor(Definitions.getInstance().getContent_text_color());
        emailEditText.setTextColor(Definitions.getInstance().getContent_text_color());


        // Sets the right button mode. Cars voting forces LOGOUT. Otherwise, when MenuManager
        // reports a first login, setFirstLogin is called, the networking intro dialog is shown and
        // the mode is NEXT. Every other case gets LOGOUT.
        if (Definitions.getInstance().isCars_voting_on()) {
            setRightState(Right_Button_State.LOGOUT);
        } else if (MenuManager.INSTANCE.isFirstLogin()) {
            MenuManager.INSTANCE.setFirstLogin();
            new MyAlertDialog(getActivity(),
                    Definitions.getInstance().getInfo_color(),
                    R.drawable.icon_alert_info,
                    Arrays.asList(getString(R.string.networking_first_run_title), getString(R.string.networking_first_run_subtitle))).show();

            setRightState(Right_Button_State.NEXT);
        } else {
            setRightState(Right_Button_State.LOGOUT);
        }


        context = layout.getContext();

        statusTextView.setSelected(true);

        // 75 dp converted to pixels for this screen; at density 2.0, for example, it is 150 px.
        final float bottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());

        // Posted so it runs after layout, when getHeight returns the measured size instead of 0.
        nestedScrollView.post(() -> {
            if (nestedScrollView.getHeight() > height) {
                height = nestedScrollView.getHeight();
                background.setMinimumHeight((int) (height - bottomOffset));

            }
        });


        // Both posts compare against the same height, so the background's minimum height follows
        // whichever of the scroll view or the content is taller. Example: scroll view 1100 px,
        // content 1400 px and a 150 px offset give height 1400 and a minimum of 1250 px. With
        // content at 900, the result stays at 950.
        content.post(() -> {
            if (content.getHeight() > height) {
                height = content.getHeight();
                background.setMinimumHeight((int) (height - bottomOffset));

            }
        });

        // Any touch on the scroll area closes the photo menu if it is open.
        nestedScrollView.setOtherClick(new NestedScrollView.OtherClick() {
            @Override
            public void onTouch() {
                if (floatingActionMenu.isOpened()) {
                    floatingActionMenu.close(true);
                }
            }
        });

        // Profile data arrives as a serialized HashMap<String,String> under "HashMap". Without it
        // the fields stay empty and the edit texts never get the listener, so edits are not sent.
        if (getArguments() != null && getArguments().getSerializable("HashMap") != null) {
            setData((HashMap<String, String>) getArguments().getSerializable("HashMap"));
        }


        return layout;
    }


    /**
     * Puts the same value, or "" for a missing key, into both the field text and its start string,
     * then attaches the shared listener.
     */
    private void setEditTextData(MyEditText editText, HashMap<String, String> hashMap, String tag) {
        editText.setText(getHashString(hashMap, tag));
        editText.setStartString(getHashString(hashMap, tag));
        editText.setListener(listener);
    }

    /**
     * Stores the raw value but shows the default_status text when that value is null or empty.
     */
    private void setStatus(String status) {
        setStatusString(status);
        statusTextView.setText(TextUtils.isEmpty(status) ? getString(R.string.default_status) : status);
    }

    /**
     * The networking state is derived without a server call: networking_on "true" gives
     * DEACTIVATE, and anything else, including a missing key, gives ACTIVATE. The photo loads from
     * photo_url with the large placeholder.
     */
    private void setData(HashMap<String, String> hashMap) {

        ImageUtil.setImage(center_image, getActivity(), hashMap.get("photo_url"), R.drawable.placeholder_extra_large_photo);
        setState(Boolean.valueOf(hashMap.get("networking_on")) ? Networking_State.DEACTIVATE : Networking_State.ACTIVATE, false);
        setStatus(getHashString(hashMap, "status"));
        setEditTextData(firstnameEditText, hashMap, "firstname");
        setEditTextData(lastnameEditText, hashMap, "lastname");
        setEditTextData(postEditText, hashMap, "post");
        setEditTextData(companyEditText, hashMap, "company");
        setEditTextData(phoneEditText, hashMap, "phone");
        setEditTextData(emailEditText, hashMap, "email");

    }


    /**
     * Results are handled in two steps. Picker results go to EasyImage, which starts a 1:1 crop
     * with request code 203 once a file is picked; the crop result then comes back here under 203.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // The cropped image is loaded from its Uri and passed through getScaledBitmap with 450
            // and 450. It is shown at once and sent Base64-encoded as the "photo" field.
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            Bitmap bitmap = TestVariable.getBitmapFromUri(resultUri);
            bitmap = TestVariable.getScaledBitmap(bitmap, 450, 450);

            center_image.setImageBitmap(bitmap);
            listener.onManipulationEnd("photo", TestVariable.getBase64(bitmap));

        } else {
            // Every other result, including a crop that did not return RESULT_OK, goes to
            // EasyImage. Picker errors and cancellations do nothing.
            EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {}

                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                    // setAspectRatio(1, 1) forces a square crop, matching the circular avatar
                    // view.
                    Intent cropIntent = CropImage.activity(
                            Uri.fromFile(imageFile)).setAspectRatio(1, 1).getIntent(getActivity().getBaseContext());


                    startActivityForResult(cropIntent, 203);

                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {}
            });
        }


    }


    @OnClick(R.id.menu_item)
    void setTakePhotoButton() {

        // The camera only opens through checkPerm's callback for the CAMERA permission. The menu
        // is closed right away either way.
        checkPerm(() -> EasyImage.openCamera(this, 0), 113, Arrays.asList(R.string.no_required_permission_title, R.string.no_required_permission_content), Manifest.permission.CAMERA);
        floatingActionMenu.close(true);
    }

    @OnClick(R.id.menu_item_2)
    void setGetFromLibraryButton() {
        // The gallery needs both storage permissions before checkPerm runs the callback.
        checkPerm(() -> EasyImage.openGallery(this, 0), 114, Arrays.asList(R.string.no_required_permission_title, R.string.no_required_permission_content), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        floatingActionMenu.close(true);
    }

    @OnClick(R.id.statusTextView)
    void setStatusTextView() {
        // Builds an editable dialog with an update button and a cancel button.
        MyAlertDialog myDialog = new MyAlertDialog(getActivity(),
                Definitions.getInstance().getInfo_color(),
                R.drawable.icon_alert_edit,
                true,
                Arrays.asList(getString(R.string.edit_status_title), getString(R.string.edit_status_content)),
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(R.string.update_status);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {
                        // Sends the new status and stores it locally at once, so reopening the
                        // dialog shows it before the server replies. The visible text only changes
                        // on success.
                        listener.onManipulationEnd("status", myAlertDialog.getEditText());
                        setStatusString(myAlertDialog.getEditText());
                    }
                },
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(android.R.string.cancel);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {

                    }
                });

        // The hint and prefill are set after show(); the prefill is the stored status, or "" when
        // there is none.
        myDialog.show();
        myDialog.setEditTextHint(getString(R.string.enter_status));
        myDialog.setEditText(getStatusString());


    }

    /**
     * Looks the key up twice; a missing key or a null value yields "".
     */
    private String getHashString(HashMap<String, String> hashMap, String tag) {
        return hashMap.get(tag) != null ? hashMap.get(tag) : "";
    }

    @OnClick(R.id.change_password)
    void changePassword() {
        // Opens a dialog with three inputs whose values are sent only when the change_password
        // button is pressed.
        new MyAlertDialog(getActivity(),
                Definitions.getInstance().getInfo_color(),
                R.drawable.icon_alert_edit,
                true, true,
                Arrays.asList(getString(R.string.change_password_title), getString(R.string.change_password_content)),
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(R.string.change_password);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {
                        // Reads the current, new and confirm values from dialog inputs 0, 1 and 2,
                        // in that order. Matching new against confirm is left to the server, which
                        // reports a mismatch as status -3.
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("current_password", myAlertDialog.getEditText(0));
                        hashMap.put("new_password", myAlertDialog.getEditText(1));
                        hashMap.put("confirm_password", myAlertDialog.getEditText(2));

                        ServiceGenerator.createService(ApiInterface.class, getActivity()).changePassword(getLang(), hashMap)
                                .enqueue(new RetrofitCallback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Response<ResponseBody> response) {
                                        if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                            return;
                                        }
                                        // isSuccessful covers HTTP 200-299. Any other code goes to
                                        // showErrorPassword, which maps the parsed error status to
                                        // a dialog.
                                        if (response.isSuccessful()) {
                                            Toast.makeText(ProfileFragment.this.getActivity(),
                                                    getResources().getString(R.string.password_has_been_changed),
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            showErrorPassword(getActivity(), response);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        if (!ProfileFragment.this.isAdded() || ProfileFragment.this.getActivity() == null) {
                                            return;
                                        }
                                        // A transport failure has no response, so the generic
                                        // error dialog is shown.
                                        showErrorPassword(getActivity(), null);
                                    }
                                });
                    }
                },
                new MyAlertDialog.OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getString(android.R.string.cancel);
                    }

                    @Override
                    public void onClick(MyAlertDialog myAlertDialog) {

                    }
                }).show();


    }


    /**
     * Picks a warning dialog from the outcome. A null or successful response gives the generic
     * error. Otherwise parseError's status decides: -1 means missing fields, -2 a wrong password,
     * -3 passwords that don't match. Any other status, a null error or an exception falls back to
     * the generic error. Example: a 400 whose body parses to status -2 shows the wrong-password
     * dialog.
     */
    public static void showErrorPassword(Activity activity, Response<?> response) {

        if (response == null || response.isSuccessful()) {
            new MyAlertDialog(activity,
                    Definitions.getInstance().getWarning_color(),
                    R.drawable.icon_alert_info,
                    Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
        } else {
            // parseError may throw while reading the body, and the catch turns that into the
            // generic dialog.
            try {

                ServiceGenerator.APIError error = ServiceGenerator.parseError(response, activity);

                if (error != null) {
                    int errorCode = error.getStatus();

                    if (errorCode == -1) {
                        new MyAlertDialog(activity,
                                Definitions.getInstance().getWarning_color(),
                                R.drawable.icon_alert_info,
                                Arrays.asList(activity.getString(R.string.missing_fields_title), activity.getString(R.string.missing_fields_content))).show();

                    } else if (errorCode == -2) {
                        new MyAlertDialog(activity,
                                Definitions.getInstance().getWarning_color(),
                                R.drawable.icon_alert_info,
                                Arrays.asList(activity.getString(R.string.wrong_password_title), activity.getString(R.string.wrong_password_content))).show();

                    } else if (errorCode == -3) {
                        new MyAlertDialog(activity,
                                Definitions.getInstance().getWarning_color(),
                                R.drawable.icon_alert_info,
                                Arrays.asList(activity.getString(R.string.passwords_dont_match_title), activity.getString(R.string.passwords_dont_match_content))).show();
                    } else {
                        new MyAlertDialog(activity,
                                Definitions.getInstance().getWarning_color(),
                                R.drawable.icon_alert_info,
                                Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
                    }

                } else {
                    new MyAlertDialog(activity,
                            Definitions.getInstance().getWarning_color(),
                            R.drawable.icon_alert_info,
                            Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
                }


            } catch (Exception e) {
                new MyAlertDialog(activity,
                        Definitions.getInstance().getWarning_color(),
                        R.drawable.icon_alert_info,
                        Arrays.asList(activity.getString(R.string.an_error_occurred_title), activity.getString(R.string.an_error_occurred_content))).show();
            }
        }

    }

    /**
     * Named for the action the left button offers, not the current setting: ACTIVATE means
     * networking is off.
     */
    private enum Networking_State {
        ACTIVATE,
        DEACTIVATE
    }

    @Override
    public String getLang() {
        // The language comes from Definitions for the current context; getContext is null while
        // the fragment is detached.
        return Definitions.getInstance().getLang(getContext());
    }

    /**
     * LOGOUT shows the logout action. NEXT continues to networking participants and hides the
     * networking switch.
     */
    private enum Right_Button_State {
        LOGOUT,
        NEXT
    }
}
