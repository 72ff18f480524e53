/*
 * Builds the settings screen with a notifications section and a favourites section, styling each
 * header, background and mark icon with colours from Definitions. The checkbox mirrors
 * MenuManager's notification flag and writes every change back to it. The button asks for
 * confirmation in an alert and clears all stored favourite ids only when yes is chosen.
 * setHeaderData is public and static and works on any view that has the child ids it looks up.
 */
package zensator.com.fragments.settings;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.MenuManager;
import zensator.com.network.Definitions;

public class SettingsFragment extends AbstractFragment{

    @BindView(R.id.button)
    Button button;

    @BindView(R.id.notification_checkbox)
    AppCompatCheckBox checkBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to happen right after inflation, because button and checkBox are used
        // further down.
        ButterKnife.bind(this, view);

        setHeaderData(view.findViewById(R.id.notification_header_view), R.string.notifications,
                R.drawable.icon_header_notifications);
        view.findViewById(R.id.notification_container)
                .setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        ((ImageView) view.findViewById(R.id.mark_bcg)).setColorFilter(Definitions.getInstance()
                .getSecond_color(), PorterDuff.Mode.SRC_IN);
        ((ImageView) view.findViewById(R.id.mark)).setColorFilter(Definitions.getInstance()
                .getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        setHeaderData(view.findViewById(R.id.favourites_header_view), R.string.favourites,
                R.drawable.icon_header_favourites);
        view.findViewById(R.id.favourites_container)
                .setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        ((ImageView) view.findViewById(R.id.mark_bcg_2))
                .setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        ((ImageView) view.findViewById(R.id.mark_2))
                .setColorFilter(Definitions.getInstance().getSecond_contrast_color(),
                        PorterDuff.Mode.SRC_IN);

        ImageView backgroundImageView = view.findViewById(R.id.background_icon);
        // The background icon view is looked up as optional, and the image is loaded without a
        // placeholder only when the layout contains it.
        if (backgroundImageView != null) {
            ImageUtil.setImageWithoutPlaceHolder(backgroundImageView,
                    backgroundImageView.getContext(),
                    Definitions.getInstance().getBackground_icon());
        }

        // Tints the checkbox's box with the second colour, which is the same colour the section
        // headers use.
        CompoundButtonCompat.setButtonTintList(checkBox,
                ColorStateList.valueOf(Definitions.getInstance().getSecond_color()));
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not call setNotifications.
        checkBox.setChecked(MenuManager.INSTANCE.isNotificationOn());
        checkBox.setOnCheckedChangeListener(
                (compoundButton, b) -> MenuManager.INSTANCE.setNotifications(b));

        // The clear button is tinted with the error colour, which is also the accent colour of its
        // confirmation alert.
        ViewCompat.setBackgroundTintList(button,
                ColorStateList.valueOf(Definitions.getInstance().getError_color()));
        button.setOnClickListener(v -> {
            // Yes calls removeAllEventId, removing every stored favourite id at once. No has an
            // empty handler and leaves the favourites unchanged.
            MyAlertDialog alert = new MyAlertDialog(getActivity(), Arrays.asList
                            (R.string.clear_favourites, R.string.clear_favourites_question_content),
                    Definitions.getInstance().getError_color(), R.drawable.icon_alert_info,
                    new MyAlertDialog.OnSweetClickListener() {
                        @Override
                        public String displayTitle() {
                            return getString(R.string.yes);
                        }

                        @Override
                        public void onClick(MyAlertDialog alertDialog) {
                            MenuManager.INSTANCE.removeAllEventId();
                        }
                    }, new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(R.string.no);
                }

                @Override
                public void onClick(MyAlertDialog alertDialog) {

                }
            });
            alert.setCancelable(true);
            alert.show();
        });

        return view;
    }

    /**
     * Expects view to contain container, text1, image1, view1 and view2, because findViewById
     * returns null for a missing id and the chained call then throws. The container gets the
     * second colour, and the text, icon and both divider views get its contrast colour.
     */
    public static void setHeaderData(View view, int titleRes, int iconRes){
        view.findViewById(R.id.container).setBackgroundColor(Definitions.getInstance().getSecond_color());
        ((TextView) view.findViewById(R.id.text1)).setText(titleRes);
        ((TextView) view.findViewById(R.id.text1)).setTextColor(Definitions.getInstance().getSecond_contrast_color());
        ((ImageView) view.findViewById(R.id.image1)).setImageResource(iconRes);
        ((ImageView) view.findViewById(R.id.image1)).setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        view.findViewById(R.id.view1).setBackgroundColor(Definitions.getInstance().getSecond_contrast_color());
        view.findViewById(R.id.view2).setBackgroundColor(Definitions.getInstance().getSecond_contrast_color());
    }
}
