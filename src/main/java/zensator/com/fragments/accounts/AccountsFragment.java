package zensator.com.fragments.accounts;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.GlobalRowHolder;
import zensator.com.fragments.chat.ChatFragment;
import zensator.com.model.NetworkingList;
import zensator.com.model.NetworkingPerson;
import zensator.com.model.Stats;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.RetrofitException;
import zensator.com.network.ServiceGenerator;

/**
 * The networking lists: every participant (no "type" argument), the contacts ("MY_CONTACTS") and the invitations
 * received or sent ("INVITATIONS_RECEIVED", "INVITATIONS_SENT"). The server pages and searches them. A row slides
 * open to the action its contact status allows (invite, accept or decline, chat); a tap opens a contact's chat and
 * anyone else's details.
 */
public class AccountsFragment extends MyFragment<NetworkingPerson, NetworkingList> {

    private static final int PAGE_SIZE = 20;

    private int startRow = 0;
    private String searchQuery;

    @Override
    public FragmentData setFragmentData() {
        return new FragmentData(R.layout.fragment_background, R.layout.view_networking_person_row);
    }

    /**
     * Called twice for each request (MyFragment tests it, then enqueues a new one), so it changes no paging state;
     * it keeps the query for the next pages.
     */
    @Override
    public Call<NetworkingList> getCallback(ApiInterface apiInterface, String new_searchQuery) {
        searchQuery = new_searchQuery;
        Map<String, Object> body = new HashMap<>();
        String type = getArguments() != null ? getArguments().getString("type") : null;
        if (type != null) {
            body.put("type", type);
        }
        body.put("search", new_searchQuery != null ? new_searchQuery : "");
        body.put("start_row", startRow);
        body.put("end_row", startRow + PAGE_SIZE);
        return apiInterface.list(getLang(), body);
    }

    @Override
    public void resetEndlessListenerState() {
        startRow = 0;
    }

    @Override
    public boolean infiniteScroll() {
        return true;
    }

    @Override
    public void onLoadMore(int totalItemsCount) {
        // The last page tells whether rows are left; a page is added to the rows already shown.
        if (getData() != null && getData().getEnd_row() < getData().getTotal_rows()) {
            startRow = getData().getEnd_row();
            connectToServer(false, false, searchQuery, false);
        }
    }

    @Override
    public boolean showSearchLayout() {
        return true;
    }

    @Override
    public boolean onSearchInInternet() {
        return true;
    }

    @Override
    public boolean continuousSearch() {
        // Each search is a request, so it starts from the keyboard's search action, not on every letter.
        return false;
    }

    @Override
    public boolean onRightResponse(NetworkingList body) {
        return true;
    }

    /**
     * A status other than 0 means networking is closed now: the empty view says when it is open. Otherwise each
     * person gets the unread messages of their chat from the stored stats.
     */
    @Override
    public List<NetworkingPerson> onGetObject(NetworkingList list) {
        if (list.getStatus() != 0) {
            setEmptyDataContainer(getActivity(), list, noItemsContainer, noitemsimage, noitemstext1, noitemstext2);
            return null;
        }
        Stats stats = MenuManager.INSTANCE.getStats();
        if (list.getPeople() != null && stats != null && stats.getChannels_with_unread_messages() != null) {
            for (NetworkingPerson person : list.getPeople()) {
                for (Stats.ChannelsWithUnreadMessages channel : stats.getChannels_with_unread_messages()) {
                    if (channel.getChat_url() != null && channel.getChat_url().equals(person.getChat_url())) {
                        person.setChannels_with_unread_messages(channel);
                    }
                }
            }
        }
        return list.getPeople();
    }

    @Override
    public void onEndCreateView() {
        // The menu's invitation badges and the rows' unread counts come from the stats.
        ((MenuActivity) getActivity()).updateStats();
    }

    @Override
    public void onSelectData_(NetworkingPerson person) {
        if (person.getContact_status() == NetworkingPerson.Status.INVITATION_ACCEPTED) {
            ((MenuActivity) getActivity()).addChild(ChatFragment.class, ChatFragment.getBundle(person.getId()));
        } else {
            new MyAlertDialog(getActivity(), Definitions.getInstance().getMain_color(), R.drawable.placeholder_person,
                    Arrays.asList(getName(person), getPostAndCompany(person), person.getStatus() != null ? person.getStatus() : "")).show();
        }
    }

    @Override
    public void onBindData_(GlobalRowHolder holder, NetworkingPerson person) {
        setPersonData(getActivity(), holder.colorContainer, holder.name, holder.description, holder.triangleImageView,
                holder.post, holder.image1Cont, holder.image1, holder.activeInactiveView, person);

        NetworkingPerson.Status status = person.getContact_status();
        holder.status.setVisibility(status.getStatusVisibility(getActivity()));
        holder.status.setText(status.getStatusString(getActivity()));
        holder.status.setTextColor(status.getStatusColor(getActivity()));

        Stats.ChannelsWithUnreadMessages unread = person.getChannels_with_unread_messages();
        holder.unreadedMessagesContainer.setVisibility(unread != null && unread.getCount() > 0 ? View.VISIBLE : View.GONE);
        holder.unreadedMessagesContainer.setBackgroundColor(Definitions.getInstance().getSecond_color());
        holder.unreadedMessagesTextView.setText(unread != null ? String.valueOf(unread.getCount()) : "");
        holder.unreadedMessagesTextView.setTextColor(Definitions.getInstance().getSecond_contrast_color());

        // Only the container the status names is shown; a status with none cannot be slid open.
        holder.swipeRevealLayout.close();
        holder.swipeRevealLayout.setLockDrag(status.getVisibleButton() == View.NO_ID);
        for (int i = 0; i < holder.swipe_container.getChildCount(); i++) {
            View button = holder.swipe_container.getChildAt(i);
            button.setVisibility(button.getId() == status.getVisibleButton() ? View.VISIBLE : View.GONE);
        }
        setAction(holder, R.id.none_container, Definitions.getInstance().getMain_color(), v -> invitation(person, "invite"));
        setAction(holder, R.id.accept_button, Definitions.getInstance().getOk_color(), v -> invitation(person, "accept"));
        setAction(holder, R.id.reject_button, Definitions.getInstance().getError_color(), v -> invitation(person, "reject"));
        setAction(holder, R.id.invitation_rejected_be_me_container, Definitions.getInstance().getOk_color(), v -> invitation(person, "accept"));
        setAction(holder, R.id.invitation_accepted_container, Definitions.getInstance().getMain_color(), v -> onSelectData_(person));
    }

    private void setAction(GlobalRowHolder holder, int id, int color, View.OnClickListener listener) {
        View button = holder.swipe_container.findViewById(id);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
    }

    /**
     * Sends an invitation action (invite, accept or reject) for the person, then shows the contact status the server
     * answers in the person's row and refreshes the stats.
     */
    private void invitation(NetworkingPerson person, String method) {
        Map<String, String> body = new HashMap<>();
        body.put("person_id", String.valueOf(person.getId()));
        showCancelWaitDialog(true, false);
        ServiceGenerator.createService(ApiInterface.class, getActivity()).invitation(getLang(), method, body)
                .enqueue(new MyCallback<HashMap<String, NetworkingPerson.Status>>() {
                    @Override
                    public void onResponse(HashMap<String, NetworkingPerson.Status> response) {
                        if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                            return;
                        showCancelWaitDialog(false, false);
                        person.setContact_status(response.get("contact_status"));
                        adapter.notifyItemChanged(adapter.getData().indexOf(person));
                        ((MenuActivity) getActivity()).updateStats();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                            return;
                        showCancelWaitDialog(false, false);
                        RetrofitException.showErrorMessage(getActivity(), throwable, null);
                    }
                });
    }

    private static String getName(NetworkingPerson person) {
        return String.format("%s %s", person.getFirstname(), person.getLastname());
    }

    private static String getPostAndCompany(NetworkingPerson person) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(person.getPost())) {
            parts.add(person.getPost());
        }
        if (!TextUtils.isEmpty(person.getCompany())) {
            parts.add(person.getCompany());
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Shows the empty view saying that networking is closed, with the dates it is open when the server gives them.
     */
    public static void setEmptyDataContainer(Activity activity, ServiceGenerator.APIError apiError, RelativeLayout noItemsContainer,
                                             ImageView noitemsimage, TextView noitemstext1, TextView noitemstext2) {
        noItemsContainer.setVisibility(View.VISIBLE);
        noitemsimage.setImageResource(R.drawable.icon_alert_info);
        noitemstext1.setText(R.string.networking_closed_title);
        String start = TestVariable.getFormatedTime(apiError.getNetworking_date_start());
        String end = TestVariable.getFormatedTime(apiError.getNetworking_date_end());
        noitemstext2.setVisibility(start.isEmpty() || end.isEmpty() ? View.GONE : View.VISIBLE);
        noitemstext2.setText(activity.getString(R.string.networking_closed_content, start, end));
    }

    /**
     * Fills a person's card (a list row, or the chat's header): photo framed in the contact status colour, a dot
     * that tells whether they are online, name, position and company, and their own status line when they set one.
     */
    public static void setPersonData(Activity activity, RelativeLayout colorContainer, TextView text1, TextView text2,
                                     ImageView triangleImageView, TextView text3, FrameLayout image1Cont, ImageView image1,
                                     ImageView activeInactiveView, NetworkingPerson person) {
        colorContainer.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        text1.setText(getName(person));
        text1.setTextColor(Definitions.getInstance().getContent_title_color());
        text2.setText(getPostAndCompany(person));
        text2.setTextColor(Definitions.getInstance().getContent_text_color());

        boolean hasStatus = !TextUtils.isEmpty(person.getStatus());
        triangleImageView.setVisibility(hasStatus ? View.VISIBLE : View.GONE);
        triangleImageView.setColorFilter(Definitions.getInstance().getContent_second_background_color(), PorterDuff.Mode.SRC_IN);
        text3.setVisibility(hasStatus ? View.VISIBLE : View.GONE);
        text3.setText(person.getStatus());
        text3.setTextColor(Definitions.getInstance().getContent_text_color());
        text3.setBackgroundColor(Definitions.getInstance().getContent_second_background_color());

        ImageUtil.setImage(image1, activity, person.getPhoto_url(), R.drawable.placeholder_person);
        Pair<Integer, Integer> contactStatus = person.getStatusVisibility(activity);
        if (contactStatus.first == View.VISIBLE) {
            image1Cont.setBackground(ContextCompat.getDrawable(activity, R.drawable.a_large_circle).mutate());
            image1Cont.getBackground().setColorFilter(contactStatus.second, PorterDuff.Mode.SRC_IN);
        } else {
            image1Cont.setBackground(null);
        }
        activeInactiveView.setColorFilter(person.is_online() ? Definitions.getInstance().getOk_color()
                : Definitions.getInstance().getContent_second_background_color(), PorterDuff.Mode.SRC_IN);
    }
}
