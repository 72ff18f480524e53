/*
 * Builds a styled dialog from up to three texts, up to four buttons and optional edit fields, all
 * drawn in one accent color. Constructors only store settings. The views exist once onCreate runs
 * on first show, which inflates the layout, maps each listener to a button in order, fills title,
 * content and description by list index, and then applies the color through setMainColor. A button
 * click dismisses the dialog before calling its listener, and callers read typed input through the
 * getEditText methods.
 */
package zensator.com.additional.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zensator.com.R;

public class MyAlertDialog extends Dialog {
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mDescriptionTextView;
    private EditText mEditText;
    private EditText mEditText_2;
    private EditText mEditText_3;
    private EditText mEditText_4;
    private Button mFirstButton;
    private Button mSecondButton;
    private Button mThirdButton;
    private Button mFourthButton;
    /**
     * Accent color applied to every button background, the image's background tint and the
     * edit-field backgrounds.
     */
    private int mColor;
    /**
     * Drawable resource id shown in the custom image view.
     */
    private int mDrawable;
    /**
     * Listeners in button order; onCreate uses at most the first four.
     */
    private OnSweetClickListener[] mClickListeners;
    private ImageView mCustomImage;
    private boolean editTextVisible;
    private boolean isPasswordChange;
    /**
     * Texts by position: 0 title, 1 content, 2 description; entries past index 2 are ignored by
     * setText.
     */
    private List<String> mStrings;

    /**
     * Resource-id variant with a single default button labelled with the platform OK string that
     * just dismisses. Back press cancels the dialog but a touch outside does not.
     */
    public MyAlertDialog(Context context, List<Integer> strings,
                         int color, int drawable) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        editTextVisible = false;
        mStrings = getStrings(strings);
        mClickListeners = new OnSweetClickListener[]{
                new OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getContext().getResources().getString(android.R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }
        };
    }

    public MyAlertDialog(Context context, List<Integer> strings,
                         int color, int drawable, OnSweetClickListener... listeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        editTextVisible = false;
        mStrings = getStrings(strings);
        mClickListeners = listeners;
    }

    /**
     * Same as the resource-id listener variant, but editTextVisible decides whether the first edit
     * field is shown.
     */
    public MyAlertDialog(Context context, boolean editTextVisible, List<Integer> strings,
                         int color, int drawable, OnSweetClickListener... listeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        this.editTextVisible = editTextVisible;
        mStrings = getStrings(strings);
        mClickListeners = listeners;
    }

    /**
     * String variant: texts are used as given, so no resource lookup happens here.
     */
    public MyAlertDialog(Context context, int color, int drawable,
                         List<String> strings) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        editTextVisible = false;
        mStrings = strings;
        mClickListeners = new OnSweetClickListener[]{
                new OnSweetClickListener() {
                    @Override
                    public String displayTitle() {
                        return getContext().getResources().getString(android.R.string.ok);
                    }

                    @Override
                    public void onClick(MyAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }
        };
    }

    public MyAlertDialog(Context context, int color, int drawable,
                         List<String> strings, OnSweetClickListener... listeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        editTextVisible = false;
        mStrings = strings;
        mClickListeners = listeners;
    }

    public MyAlertDialog(Context context, int color, int drawable, boolean editTextVisible,
                         List<String> strings, OnSweetClickListener... listeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        this.editTextVisible = editTextVisible;
        mStrings = strings;
        mClickListeners = listeners;
    }

    /**
     * Password-change variant: onCreate reveals the three extra edit fields read by
     * getEditText(int), while the first edit field stays hidden.
     */
    public MyAlertDialog(Context context, int color, int drawable, boolean showEditText,
                         boolean passwordChange, List<String> strings, OnSweetClickListener... listeners) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mColor = color;
        mDrawable = drawable;
        editTextVisible = false;
        this.isPasswordChange = true;
        mStrings = strings;
        mClickListeners = listeners;
    }

    /**
     * Resolves resource ids through the dialog's context in list order, so positions carry over to
     * setText; the list must be non-null.
     */
    private List<String> getStrings(List<Integer> strings) {
        List<String> resolved = new ArrayList<>();
        for (Integer stringRes : strings) {
            resolved.add(getContext().getResources().getString(stringRes));
        }
        return resolved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);

        mTitleTextView = findViewById(R.id.title_text);

        mContentTextView = findViewById(R.id.content_text);
        mDescriptionTextView = findViewById(R.id.description_text);
        mCustomImage = findViewById(R.id.custom_image);
        mEditText = findViewById(R.id.edit_text);
        mEditText_2 = findViewById(R.id.edit_text_2);
        mEditText_3 = findViewById(R.id.edit_text_3);
        mEditText_4 = findViewById(R.id.edit_text_4);
        mFirstButton = findViewById(R.id.first_button);
        mSecondButton = findViewById(R.id.second_button);
        mThirdButton = findViewById(R.id.third_button);
        mFourthButton = findViewById(R.id.fourth_button);

        // Fixed order that pairs listener i with button i.
        List<Button> buttonsList = Arrays.asList(mFirstButton, mSecondButton, mThirdButton, mFourthButton);


        // The extra fields are only ever made visible here, never hidden, so otherwise they keep
        // their inflated visibility.
        mEditText.setVisibility(editTextVisible ? View.VISIBLE : View.GONE);
        if (isPasswordChange) {
            mEditText_2.setVisibility(View.VISIBLE);
            mEditText_3.setVisibility(View.VISIBLE);
            mEditText_4.setVisibility(View.VISIBLE);
        }
        // Each listener labels, wires and shows the next button. With five listeners the counter
        // reaches 4 after the fourth, the loop stops and the fifth is dropped; an empty array
        // shows no button.
        if (mClickListeners != null) {
            int buttonsCounter = 0;
            for (final OnSweetClickListener onSweetClickListener : mClickListeners) {
                buttonsList.get(buttonsCounter).setText(onSweetClickListener.displayTitle());
                buttonsList.get(buttonsCounter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss runs first, so the listener receives a dialog that is already
                        // closing.
                        MyAlertDialog.this.dismiss();
                        onSweetClickListener.onClick(MyAlertDialog.this);
                    }
                });
                buttonsList.get(buttonsCounter).setVisibility(View.VISIBLE);
                buttonsCounter++;
                if (buttonsCounter > 3) {
                    break;
                }
            }
        }


        // Example: a list of two strings sets the title and content, while the description keeps
        // its inflated visibility.
        if (mStrings != null) {
            for (int i = 0; i < mStrings.size(); ++i) {
                setText(i, mStrings.get(i));
            }
        }


        // Coloring runs last because it needs the views found above.
        setMainColor();
    }

    /**
     * Any id other than 0, 1 or 2 falls through the switch and changes nothing. The views must
     * already be looked up, so call this only after onCreate.
     */
    public void setText(int id, String text) {
        switch (id) {
            case 0: {
                mTitleTextView.setText(text);
                mTitleTextView.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mContentTextView.setText(text);
                mContentTextView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                mDescriptionTextView.setText(text);
                mDescriptionTextView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Recolors buttons, image and the four edit fields with mColor; the edit fields are used
     * directly, so they must have been found in onCreate.
     */
    public MyAlertDialog setMainColor() {
        if (mFirstButton != null) {
            setButtonBackground(mFirstButton);
        }
        if (mSecondButton != null) {
            setButtonBackground(mSecondButton);
        }

        if (mThirdButton != null) {
            setButtonBackground(mThirdButton);
        }
        if (mFourthButton != null) {
            setButtonBackground(mFourthButton);
        }
        setCustomImageWithCircleBackground();

        setEditTextBcg(mEditText);
        setEditTextBcg(mEditText_2);
        setEditTextBcg(mEditText_3);
        setEditTextBcg(mEditText_4);


        return this;
    }

    private void setEditTextBcg(EditText editText) {
        // setBackground on Lollipop and newer, the deprecated setBackgroundDrawable below; each
        // call loads and color-filters the drawable again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackground(getCustomEditTextBcg());
        } else {
            editText.setBackgroundDrawable(getCustomEditTextBcg());
        }
    }

    public void setButtonBackground(Button button) {
        // A new rounded rectangle per button, corner radius 8 pixels, filled with mColor.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        gd.setColor(mColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(gd);
        } else {
            button.setBackgroundDrawable(gd);
        }
    }

    public MyAlertDialog setCustomImageWithCircleBackground() {
        if (mCustomImage != null) {
            // Context.getDrawable exists only from Lollipop, so older versions load the resource
            // through setImageResource. The background, not the image, is tinted with mColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCustomImage.setImageDrawable(getContext().getDrawable(mDrawable));
            } else {
                mCustomImage.setImageResource(mDrawable);
            }
            ViewCompat.setBackgroundTintList(mCustomImage, ColorStateList.valueOf(mColor));
        }
        return this;
    }

    public Drawable getCustomImageCircle() {
        Drawable d = getContext().getResources().getDrawable(R.drawable.a_large_circle);
        // SRC_ATOP paints mColor over the drawable's opaque pixels and keeps its transparency, so
        // the shape stays while its color changes.
        d.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public Drawable getCustomEditTextBcg() {
        // Same SRC_ATOP tinting as getCustomImageCircle, applied to the rounded rectangle used for
        // edit-field backgrounds.
        Drawable d = getContext().getResources().getDrawable(R.drawable.a_rounded_empty_rectangle);
        d.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    /**
     * Positions 0 to 2 map to the second, third and fourth fields; any other position, for example
     * 3, returns an empty string.
     */
    public String getEditText(int position) {
        switch (position) {
            case 0:
                return mEditText_2.getText().toString();
            case 1:
                return mEditText_3.getText().toString();
            case 2:
                return mEditText_4.getText().toString();
        }

        return "";
    }

    public MyAlertDialog setEditTextHint(String hint) {
        // Before onCreate mEditText is still null, so a hint set then is silently dropped; call
        // this after show.
        if (hint != null && mEditText != null) {
            mEditText.setHint(hint);
        }
        return this;
    }

    public MyAlertDialog setEditText(String text) {
        // Same timing rule as setEditTextHint: text set before onCreate is ignored.
        if (text != null && mEditText != null) {
            mEditText.setText(text);
        }
        return this;
    }

    /**
     * Supplies a button's label and the action run after the dialog has been dismissed.
     */
    public interface OnSweetClickListener {
        String displayTitle();

        void onClick(MyAlertDialog dialog);
    }

}
