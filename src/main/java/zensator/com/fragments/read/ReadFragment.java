/*
 * Shows the detail page for the ReadItem held in AppSingleton's ReadData. onInitCreateView fills
 * the parallax header and wires the favourite, vote, calendar and share actions. It then requests
 * the full content over the network and, without waiting for that request, adds sorted rows of
 * related people and agenda items. Favourite and vote state live in MenuManager.INSTANCE, so each
 * button image is read from it when first drawn and read again after a change. Rows and
 * attachments open further detail screens through ReadDetails.readFragment with this fragment as
 * the caller; waitForResult returning true goes together with the result bundle set in
 * onCustomBackPressed.
 */
package zensator.com.fragments.read;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import zensator.com.R;
import zensator.com.additional.base.AppBarFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.fragments.poll.PollDialog;
import zensator.com.model.AgendaItem;
import zensator.com.model.Attachment;
import zensator.com.model.Event;
import zensator.com.model.Person;
import zensator.com.model.ReadData;
import zensator.com.model.ReadDetails;
import zensator.com.model.ReadItem;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;
import zensator.com.network.MyCallback;
import zensator.com.network.ServiceGenerator;

public class ReadFragment extends AppBarFragment {

    /**
     * On back, passes a result bundle to setResult holding the int 123 under the key "aaa".
     */
    @Override
    public void onCustomBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("aaa", 123);
        setResult(bundle);
    }

    @Override
    public String getTitle() {
        // Picks the title in this order: the string resource id unless it is -1, then a non-empty
        // literal page title, then the app name string.
        ReadItem readItem = AppSingleton.getInstance().getReadData().getReadItem();
        if(readItem.getPage_title_resource() != -1){
            return getString(readItem.getPage_title_resource());
        } else if(!TextUtils.isEmpty(readItem.getPage_title())){
            return readItem.getPage_title();
        }
        return getString(R.string.event_app_name);
    }

    @Override
    public void onInitCreateView(View rootView) {

        // With no ReadData or no ReadItem, it shows a long toast and returns before any button is
        // wired or any request is made, so the page stays empty.
        ReadData readData = AppSingleton.getInstance().getReadData();
        if(readData == null || readData.getReadItem() == null){
            Toast.makeText(getActivity(), "brak definicji ekranu", Toast.LENGTH_LONG).show();
            return;
        }
        ReadItem readItem = readData.getReadItem();

        setParalaxData(readItem);

        //fav
        changeVisibility(readItem.getRead_method().equals("agenda"), favContainer);
        // The favourite button is shown only when the read method equals "agenda". Its first image
        // mirrors whether MenuManager already stores this item id.
        favButton.setImageResource(MenuManager.INSTANCE.checkEventId(readItem.getId())
                ? R.drawable.button_favourites_selected : R.drawable.button_favourites);
        favContainer.setOnClickListener(v -> {
            // Toggles against the stored state rather than the current image. If the id was
            // stored, result is false, so the plain image is set and the id is removed; otherwise
            // the id is added.
            boolean result = !MenuManager.INSTANCE.checkEventId(readItem.getId());
            favButton.setImageResource(result
                    ? R.drawable.button_favourites_selected : R.drawable.button_favourites);
            if(result)
                MenuManager.INSTANCE.addEventId(readItem.getId());
            else
                MenuManager.INSTANCE.removeEventById(readItem.getId());
        });
        //vote
        changeVisibility(readItem.getPoll() != null && readItem.getPoll().getId() != 0, voteContainer);
        // The vote row is shown only for a poll with a non-zero id. Its image reflects
        // MenuManager's record for the pair of vote read method and item id, which is the same
        // pair that vote passes on.
        voteButton.setImageResource(MenuManager.INSTANCE.isCarVoted(readItem.getVote_read_method(), readItem.getId())
                ? R.drawable.button_voted : R.drawable.button_vote);
        // Guests may vote only when the poll allows it; a null poll counts as not allowed.
        voteContainer.setOnClickListener(v ->
                vote(readItem.getVote_read_method(),
                        readItem.getId(),
                        voteButton,
                        readItem.getPoll() != null && readItem.getPoll().isAllow_not_logged_users()));

        //calendar
        changeVisibility((readItem instanceof Event || readItem instanceof AgendaItem), calendarContainer);
        calendarContainer.setOnClickListener(v -> {
            // Both timestamps are parsed with the pattern date, 'T', then hours:minutes:seconds,
            // with no zone in the text, so Joda reads them in the default zone before converting
            // them to epoch millis. A string of any other shape makes parseDateTime throw.
            if(readItem instanceof Event || readItem instanceof AgendaItem){
                AgendaItem agendaItem = (AgendaItem) readItem;
                DateTime dateTimeDatetimeStart = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(agendaItem.getDatetime_start());
                DateTime dateTimeDatetimeEnd = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(agendaItem.getDatetime_end());
                // ACTION_INSERT on the events URI opens the calendar's new-event editor, prefilled
                // with the name, the short content and busy availability. The user still confirms
                // the event there.
                startActivity(new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateTimeDatetimeStart.getMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateTimeDatetimeEnd.getMillis())
                        .putExtra(CalendarContract.Events.TITLE, agendaItem.getName())
                        .putExtra(CalendarContract.Events.DESCRIPTION, agendaItem.getShort_content())
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY));
            }
        });

        //share
        changeVisibility(Definitions.getInstance().isShare_on() && !TextUtils.isEmpty(readItem.getShort_content()), shareContainer);
        // Sends the short content as plain text through a chooser. The container is visible only
        // when sharing is on in Definitions and that text is non-empty.
        shareContainer.setOnClickListener(v -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, readItem.getShort_content());
            startActivity(Intent.createChooser(shareIntent, "Share"));
        });

        //load details, fall back to the short content on failure
        ServiceGenerator.createService(ApiInterface.class, getActivity())
                .readDetails(getLang(), readItem.getRead_method(), readItem.getId())
                .enqueue(new MyCallback<ReadDetails>(){
                    @Override
                    public void onResponse(ReadDetails readDetails) {
                        // The response can arrive after the fragment has left its activity, when
                        // touching views or resources would fail, so in that case it is dropped.
                        if(!isAdded() || getActivity() == null){
                            return;
                        }
                        // Empty or null content falls back to the item's short content, and with
                        // neither the page is left without text. The attachments still come from
                        // the details response.
                        String content = !TextUtils.isEmpty(readDetails.getContent())
                                ? readDetails.getContent() : readData.getReadItem().getShort_content();
                        setWebViewData(content != null ? content : "", readDetails.getAttachments());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed request has no attachments. The short content goes to the
                        // single-argument setWebViewData only when it is non-empty; otherwise no
                        // text is set.
                        if(!TextUtils.isEmpty(readData.getReadItem().getShort_content())){
                            setWebViewData(readData.getReadItem().getShort_content());
                        }
                    }
                });

        // Both lists are rendered straight away from ReadData, independent of the details request
        // above.
        showPeople(readData.getPersonList());
        showEvents(readData.getAgendaItemList());
    }

    /**
     * Sorts the given list in place by last name through ExpandableDataManager.compare, with a
     * null last name compared as an empty string. It then appends one clickable row per person; a
     * null or empty list hides the container instead.
     */
    private void showPeople(List<Person> people){
        if(people != null && people.size()>0){
            Collections.sort(people, (p1, p2) -> ExpandableDataManager.compare(p1.getLastname() != null ? p1.getLastname() : "",
                    p2.getLastname() != null ? p2.getLastname() : ""));
            for(Person person : people){
                setBottomLabelData(peopleList, person, v -> ReadDetails.readFragment(getActivity(), person, this));
            }
            changeVisibility(true, peopleList);
        } else {
            changeVisibility(false, peopleList);
        }
    }

    /**
     * Same flow as showPeople, but agenda items are sorted by name and their rows go into
     * eventList.
     */
    private void showEvents(List<AgendaItem> agendaItems){
        if(agendaItems != null && agendaItems.size()>0){
            Collections.sort(agendaItems, (p1, p2) -> ExpandableDataManager.compare(p1.getName() != null ? p1.getName() : "",
                    p2.getName() != null ? p2.getName() : ""));
            for(AgendaItem agendaItem : agendaItems){
                setBottomLabelData(eventList, agendaItem, v -> ReadDetails.readFragment(getActivity(), agendaItem, this));
            }
            changeVisibility(true, eventList);
        } else {
            changeVisibility(false, eventList);
        }
    }

    private void setBottomLabelData(LinearLayout parent, ReadItem item, View.OnClickListener onClickListener){
        // Inflates with a null root, so the row's root layout params are not taken from a parent.
        // The finished row is appended to parent at the end.
        View attachmentView = getLayoutInflater().inflate(R.layout.attachments, null);
        attachmentView.setOnClickListener(onClickListener);

        ImageView imageView = attachmentView.findViewById(R.id.image1);
        ImageUtil.setImage(imageView, imageView.getContext(), item.getImage(), R.drawable.placeholder_person);

        TextView textView = attachmentView.findViewById(R.id.text1);
        textView.setText(item.getName());
        textView.setTextColor(Definitions.getInstance().getContent_title_color());
        ImageView imageGo = attachmentView.findViewById(R.id.imageGo);
        // Items without content get the arrow at 0.3 alpha, but the row stays clickable.
        imageGo.setAlpha(item.isHas_content() ? 1.0f : 0.3f);
        imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        LinearLayout rowVoteContainer = attachmentView.findViewById(R.id.voteContainer);
        // A row shows its vote control for any non-null poll, whereas the page-level vote also
        // needs a non-zero poll id.
        rowVoteContainer.setVisibility(item.getPoll() != null ? View.VISIBLE : View.GONE);
        ImageView rowVoteButton = attachmentView.findViewById(R.id.voteButton);
        rowVoteButton.setImageResource(MenuManager.INSTANCE.isCarVoted(item.getVote_read_method(), item.getId())
                ? R.drawable.button_voted : R.drawable.button_vote);
        // The guest permission is captured once when the row is built, and later clicks reuse that
        // value.
        boolean allow_not_logged_users = item.getPoll() != null && item.getPoll().isAllow_not_logged_users();
        rowVoteContainer.setOnClickListener(v -> vote(item.getVote_read_method(), item.getId(), rowVoteButton, allow_not_logged_users));

        parent.addView(attachmentView);
    }

    @Override
    public void onAttachmentClick(Attachment attachment) {
        ReadDetails.readFragment(getActivity(), attachment, this);
    }


    @Override
    public boolean waitForResult() {
        return true;
    }

    /**
     * Opens the poll for readMethod and id, updating voteButton afterwards. Guests are blocked
     * with an info alert unless the poll allows them.
     */
    void vote(String readMethod, int id, ImageView voteButton, boolean allow_not_logged_users){
        if(!allow_not_logged_users && MenuManager.INSTANCE.getLoginData() == null){
            // The alert's only button, OK, has an empty handler; setCancelable lets it also be
            // dismissed by cancelling.
            MyAlertDialog alert = new MyAlertDialog(getActivity(), Definitions.getInstance().getInfo_color(),
                    R.drawable.icon_alert_info, Arrays.asList(
                    getString(R.string.you_must_be_logged_in_to_rate_title),
                    getString(R.string.you_must_be_logged_in_to_rate_content))
                    , new MyAlertDialog.OnSweetClickListener() {
                @Override
                public String displayTitle() {
                    return getString(android.R.string.ok);
                }

                @Override
                public void onClick(MyAlertDialog alertDialog) {

                }
            });
            alert.setCancelable(true);
            alert.show();
            return;
        }
        // After PollDialog reports back, the image is re-read from MenuManager instead of using
        // the voted argument, so it shows whatever vote was recorded.
        PollDialog.show(getChildFragmentManager(), readMethod, id,
                voted -> voteButton.setImageResource(MenuManager.INSTANCE.isCarVoted(readMethod, id)
                        ? R.drawable.button_voted : R.drawable.button_vote));
    }
}
