package zensator.com.fragments.chat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clover_studio.spikachatmodule.models.Config;
import com.clover_studio.spikachatmodule.models.User;
import com.clover_studio.spikachatmodule.socket.FirstMessageListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import zensator.com.R;
import zensator.com.additional.base.flowr.AbstractFragment;
import zensator.com.additional.customViews.MySwipeRevealLayout;
import zensator.com.additional.dialogs.MyProgressDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.accounts.AccountsFragment;
import zensator.com.model.NetworkingPerson;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

/**
 * Hosts the chat module's fragment as a child. With a "networking_person" argument it opens a
 * one-to-one chat and shows that person's contact card. Without it, it joins the open channel.
 */
public class ChatFragment extends AbstractFragment implements FirstMessageListener, com.clover_studio.spikachatmodule.ChatFragment.onProgress {

    @BindView(R.id.menu_item)
    FloatingActionButton phone;
    @BindView(R.id.menu_item_2)
    FloatingActionButton email;
    @BindView(R.id.infoContainer)
    FrameLayout infoContainer;
    @BindView(R.id.swipeRevealLayout)
    MySwipeRevealLayout swipeRevealLayout;
    @BindView(R.id.menu)
    FloatingActionMenu menu;

    //images and text views for no data screen
    @BindView(R.id.no_items_container)
    RelativeLayout noItemsContainer;
    @BindView(R.id.noitemsimage)
    ImageView noitemsimage;
    @BindView(R.id.noitemstext1)
    TextView noitemstext1;
    @BindView(R.id.noitemstext2)
    TextView noitemstext2;

    MyProgressDialog progressDialog;

    int person_id;
    String chat_url;

    @Override
    public String getTitle() {
        // -1 is the "no person" sentinel, so a stored id of -1 behaves like a missing argument.
        if (getArguments() != null && getArguments().getInt("networking_person", -1) != -1)
            return getString(R.string.contact);
        else
            return super.getTitle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chat_, container, false);
        ButterKnife.bind(this, view);

        // Stays hidden until person data has loaded in setPersonData.
        swipeRevealLayout.setVisibility(View.GONE);

        noitemsimage.setColorFilter(Definitions.getInstance().getView_background_contrast_color(), PorterDuff.Mode.SRC_IN);
        noitemstext1.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        noitemstext2.setTextColor(Definitions.getInstance().getView_background_contrast_color());

        ImageView imageView = view.findViewById(R.id.background_icon);
        if (imageView != null)
            ImageUtil.setImageWithoutPlaceHolder(imageView, imageView.getContext(), Definitions.getInstance().getBackground_icon());

        Drawable iconDrawable = AppCompatResources.getDrawable(menu.getContext(), R.drawable.button_contact);
        if (iconDrawable != null)
            iconDrawable.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        menu.setIconAnimated(true);
        menu.getMenuIconView().setImageDrawable(iconDrawable);
        menu.setMenuButtonColorNormal(Definitions.getInstance().getSecond_color());
        menu.setMenuButtonColorPressed(Definitions.getInstance().getSecond_color());

        Drawable phoneDrawable = AppCompatResources.getDrawable(phone.getContext(), R.drawable.button_call);
        if (phoneDrawable != null)
            phoneDrawable.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        phone.setImageDrawable(phoneDrawable);
        phone.setColorNormal(Definitions.getInstance().getSecond_color());
        phone.setColorPressed(Definitions.getInstance().getSecond_color());
        phone.setLabelTextColor(ColorStateList.valueOf(Definitions.getInstance().getSecond_contrast_color()));

        Drawable emailDrawable = AppCompatResources.getDrawable(email.getContext(), R.drawable.button_email);
        if (emailDrawable != null)
            emailDrawable.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        email.setImageDrawable(emailDrawable);
        email.setColorNormal(Definitions.getInstance().getSecond_color());
        email.setColorPressed(Definitions.getInstance().getSecond_color());
        email.setLabelTextColor(ColorStateList.valueOf(Definitions.getInstance().getSecond_contrast_color()));

        // Shown before the status call. Only the failure and non-zero status paths dismiss it
        // here.
        progressDialog = new MyProgressDialog(getActivity());
        progressDialog.show();

        ServiceGenerator.createService(ApiInterface.class, getActivity()).status(getLang())
                .enqueue(new MyCallback<ServiceGenerator.APIError>() {
            @Override
            public void onResponse(ServiceGenerator.APIError api_error) {
                // The reply can arrive after the fragment has left its activity; touching views or
                // getActivity() then would fail.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                    return;
                // Only status 0 goes on to the chat; any other status fills the empty-data screen
                // instead.
                if (api_error.getStatus() == 0) {
                    if (getArguments() != null && getArguments().getInt("networking_person", -1) != -1) {
                        userChat(view);
                    } else {
                        openChat();
                    }
                } else {
                    progressDialog.dismiss();
                    AccountsFragment.setEmptyDataContainer(getActivity(), api_error, noItemsContainer, noitemsimage, noitemstext1, noitemstext2);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                    return;
                progressDialog.dismiss();
                RetrofitException.showErrorMessage(getActivity(), throwable, null);
            }
        });
        return view;
    }

    private void openChat() {
        infoContainer.setVisibility(View.GONE);
        // A null listener means no first-message notification. A null url makes getChatBundle fall
        // back to the open channel id.
        setFragment(null, null);
    }

    /**
     * Only reached when the argument check in onResponse passed, so getArguments() is non-null
     * here.
     */
    private void userChat(final View view) {
        ServiceGenerator.createService(ApiInterface.class, getActivity())
                .personInfo(getLang(), getArguments().getInt("networking_person", -1))
                .enqueue(new MyCallback<NetworkingPerson>() {
            @Override
            public void onResponse(NetworkingPerson person) {
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                    return;
                // Stored before the chat is added so that onMessage can send them with the
                // notification.
                person_id = person.getId();
                chat_url = person.getChat_url();
                // Passing this as the listener means onMessage fires only in person mode.
                setFragment(ChatFragment.this, person.getChat_url());
                setPersonData(view, person);
            }

            @Override
            public void onFailure(Throwable t) {
                if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                    return;
                // On failure no chat is added, and the contact card and menu stay hidden.
                progressDialog.dismiss();
                swipeRevealLayout.setVisibility(View.GONE);
                menu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the child in chatContainer, also one restored with this fragment, on every call.
     */
    private void setFragment(FirstMessageListener firstMessageListener, String chatUrl) {
        com.clover_studio.spikachatmodule.ChatFragment chatFragment = com.clover_studio.spikachatmodule.ChatFragment.getInstance(firstMessageListener, this);
        Bundle bundle = getChatBundle(chatUrl);
        chatFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.chatContainer, chatFragment).commit();
    }

    private void setPersonData(View view, NetworkingPerson person) {
        infoContainer.setVisibility(View.VISIBLE);
        swipeRevealLayout.setVisibility(View.VISIBLE);
        // The card is shown but cannot be dragged open.
        swipeRevealLayout.setLockDrag(true);

        AccountsFragment.setPersonData(getActivity(), view.findViewById(R.id.colorContainer),
                view.findViewById(R.id.text1), view.findViewById(R.id.text2),
                view.findViewById(R.id.triangleImageView), view.findViewById(R.id.text3),
                view.findViewById(R.id.image1Cont), view.findViewById(R.id.image1),
                view.findViewById(R.id.activeInactiveView),
                person);

        String phoneNumber = person.getPhone();
        String email = person.getEmail();
        // The menu shows if at least one contact value exists. Each missing value removes its own
        // button.
        menu.setVisibility((TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(email)) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(phoneNumber))
            menu.removeMenuButton(phone);
        else
            phone.setLabelText(phoneNumber);
        if (TextUtils.isEmpty(email))
            menu.removeMenuButton(this.email);
        else
            this.email.setLabelText(email);
    }

    /**
     * Arguments that switch this fragment into person mode.
     */
    public static Bundle getBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("networking_person", id);
        return bundle;
    }

    @Override
    public void onDestroyView() {
        // A status reply that comes after the view has gone returns early, so its dialog closes here.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public String getLang() {
        return Definitions.getInstance().getLang(getContext());
    }

    @Override
    public void onProgressChange(boolean show) {
        if (show) {
            // The chat module may ask for progress before or after onCreateView's dialog exists.
            // An existing dialog is reused rather than stacked.
            if (progressDialog == null) {
                progressDialog = new MyProgressDialog(getContext());
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    @Override
    public void onMessage() {
        // Values come from userChat; the backend response is ignored.
        Map<String, Object> body = new HashMap<>();
        body.put("person_id", person_id);
        body.put("chat_url", chat_url);
        ServiceGenerator.createService(ApiInterface.class, getActivity()).networkingNotify(getLang(), body)
                .enqueue(new MyCallback<ResponseBody>() {});
    }

    /**
     * Builds the chat module's arguments from the stored login data. Without login data, the id,
     * name parts and photo stay empty strings. A missing key yields null, which String.format
     * renders as the text "null".
     */
    public static Bundle getChatBundle(String chatUrl) {
        String chat_id = "";
        String firstname = "";
        String lastname = "";
        String photo_url = "";
        HashMap<String, String> map = MenuManager.INSTANCE.getLoginData();
        if (map != null) {
            chat_id = map.get("chat_id");
            firstname = map.get("firstname");
            lastname = map.get("lastname");
            photo_url = map.get("photo_url");
        }

        User user = new User();
        // A null url selects the open channel. Any other value is used as the room id.
        user.roomID = chatUrl == null ? Definitions.getInstance().getOpen_channel_id() : chatUrl;
        user.userID = chat_id;
        // "Ann" and "Lee" give "Ann Lee".
        user.name = String.format("%s %s", firstname, lastname);
        user.avatarURL = photo_url;
        Config config = new Config(Definitions.getInstance().getApiBaseUrl(), Definitions.getInstance().getSocketUrl());

        Bundle bundle = new Bundle();
        bundle.putParcelable("USER", user);
        bundle.putParcelable("CONFIG", config);

        return bundle;
    }
}
