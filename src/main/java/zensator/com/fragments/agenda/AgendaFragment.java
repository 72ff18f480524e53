/*
 * Shows the agenda as an expandable list of events loaded from the dashboard request, with group
 * rows for an event's header and times and child rows for its description, place and people. The
 * overrides build the request in the current language, accept a response only when its agenda list
 * is non-null, and turn it into list data. Each call to setExpandableData restarts a Timer that
 * refreshes event progress on the UI thread every ten seconds; onDestroyView cancels it. Every
 * colour is read from Definitions at bind time, so rows follow the current theme values.
 */
package zensator.com.fragments.agenda;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;

import zensator.com.R;
import zensator.com.activities.menu.MenuActivity;
import zensator.com.additional.base.MyFragment;
import zensator.com.additional.dialogs.MyAlertDialog;
import zensator.com.additional.imageutil.ImageUtil;
import zensator.com.additional.method.AppSingleton;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.method.TestVariable;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.fragments.map.MapFragment;
import zensator.com.model.CustomMenuItem;
import zensator.com.model.Event;
import zensator.com.model.EventsMapAreas;
import zensator.com.model.ExpandableData;
import zensator.com.model.MapArea;
import zensator.com.model.MapPoint;
import zensator.com.model.Person;
import zensator.com.model.ReadDetails;
import zensator.com.model.Type;
import zensator.com.network.ApiInterface;
import zensator.com.network.Definitions;

/**********************************************************************************
 *
 * Fragment which is responsible for displays events
 *
 **********************************************************************************/

public class AgendaFragment extends MyFragment<Event, EventsMapAreas> {

    /**
     * At most one live timer: tick cancels and replaces it, and onDestroyView cancels it; null
     * until the first data set arrives.
     */
    Timer eventTimer;

    @Override
    public void onResult(Bundle bundle) {
        // Only redraws the existing rows with their current data; the list itself is not rebuilt.
        mWrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEndCreateView() {
        // The layout from setFragmentData contains a banner area, which this screen always hides.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public Call<EventsMapAreas> getCallback(ApiInterface apiInterface) {
        return apiInterface.dashboard(getLang());
    }

    @Override
    public boolean onRightResponse(EventsMapAreas eventsMapAreas) {
        // Only the agenda list is checked; map areas may still be null here.
        return eventsMapAreas.getAgenda_items() != null;
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(EventsMapAreas eventsMapAreas, String lang) {
        // The whole response is stored in AppSingleton before conversion; the overload without a
        // language does not store it.
        AppSingleton.getInstance().setEventsMapAreas(eventsMapAreas);
        return ExpandableDataManager.getEvents(eventsMapAreas.getAgenda_items(), lang, eventsMapAreas.getMap_areas());
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(EventsMapAreas eventsMapAreas) {
        return ExpandableDataManager.getEvents(eventsMapAreas.getAgenda_items(), eventsMapAreas.getMap_areas());
    }

    @Override
    public void setExpandableData(List<ExpandableData> expandableData) {
        super.setExpandableData(expandableData);
        // Restarting the timer here ties progress updates to the newest data.
        tick();
    }

    /**
     * Updates event progress every ten seconds, starting at the next full minute
     */
    public void tick() {

        // A cancelled Timer cannot be rescheduled, so a new one is created after cancelling the
        // old; this keeps only one timer running.
        if (eventTimer != null)
            eventTimer.cancel();

        eventTimer = new Timer();

        // First run is now plus (60 - current seconds) * 1000 ms, then every 10000 ms; e.g. at
        // 12:00:45.300 it first fires at 12:01:00.300, then 12:01:10.300, and so on.
        eventTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // The task runs on the Timer's own thread; getActivity is null once the fragment
                // is detached, and the adapter is only touched on the UI thread.
                if (AgendaFragment.this.getActivity() != null) {

                    AgendaFragment.this.getActivity().runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // canRemoveEvent is false in this class, and that value is passed
                            // through on every refresh.
                            expandableAdapter.updateEventProgress(canRemoveEvent());
                        }
                    });
                }
            }
        }, new Date(Calendar.getInstance().getTimeInMillis() + (60 - Calendar.getInstance().getTime().getSeconds()) * 1000), 10000);
    }

    @Override
    public FragmentData setFragmentData() {
        // Uses the banner layout with the expandable list switched on.
        FragmentData fragmentData = new FragmentData(R.layout.fragment_background_banner);
        fragmentData.setExpandableLayout(true);
        return fragmentData;
    }

    @Override
    public void onBindGroupEventTopLayout(MyGroupViewHolder holder, Event event) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());
        ImageUtil.setOvalImage(holder.image1, holder.image1.getContext(), event.getIcon_url(), R.drawable.placeholder_event);
        holder.text1.setText(event.getName());
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());

        holder.calendarButton.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
        // Both times are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and no offset, so Joda
        // reads them in the device's default zone; a string not in that form throws when the
        // button is tapped.
        holder.calendarButton.setOnClickListener(v -> {
            DateTime tmpStart = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(event.getDatetime_start());
            DateTime tmpEnd = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(event.getDatetime_end());
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, tmpStart.getMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, tmpEnd.getMillis())
                    .putExtra(CalendarContract.Events.TITLE, event.getName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, event.getShort_content())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            // If no app handles the calendar insert intent, startActivity throws
            // ActivityNotFoundException.
            startActivity(intent);
        });

        holder.favButton.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);
        // The icon shows whether MenuManager holds the event id at bind time.
        holder.favButton.setImageResource(MenuManager.INSTANCE.checkEventId(event.getId()) ? R.drawable.button_favourites_selected : R.drawable.button_favourites);
        holder.favButton.setOnClickListener(view -> {
            // The new state is the opposite of the stored one; the icon is switched first, then
            // the id is added or removed.
            boolean result = !MenuManager.INSTANCE.checkEventId(event.getId());
            holder.favButton.setImageResource(result ? R.drawable.button_favourites_selected : R.drawable.button_favourites);

            if (result)
                MenuManager.INSTANCE.addEventId(event.getId());
            else MenuManager.INSTANCE.removeEventById(event.getId());

            // An event in progress (progress strictly between 0 and 100, e.g. 40) stays in the
            // list even when unfavourited; the favourite change itself is already saved.
            if (event.getProgressTime() > 0 && event.getProgressTime() < 100)
                return;

            // Removal uses the holder's current adapter position, not the position it was bound
            // at.
            if (canRemoveEvent()) {
                expandableAdapter.removeEvent(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Hook for removing events from the list; returning false keeps every event both on
     * unfavourite and on timer refreshes.
     */
    public boolean canRemoveEvent() {
        return false;
    }

    @Override
    public void onBindGroupEventBottomLayout(MyGroupViewHolder holder, Event event) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        ViewCompat.setBackgroundTintList(holder.timeContainer, ColorStateList.valueOf(Definitions.getInstance().getContent_title_color()));
        holder.view1.setBackgroundColor(Definitions.getInstance().getContent_title_color());
        holder.view2.setBackgroundColor(Definitions.getInstance().getContent_title_color());

        holder.mTimeStart.setText(event.getDateTime("HH:mm", event.getDatetime_start()));
        holder.mTimeStart.setTextColor(Definitions.getInstance().getContent_title_color());
        holder.mDateStart.setText(event.getDateTime("EEEE, dd.MM.yyyy", event.getDatetime_start()));
        holder.mDateStart.setTextColor(Definitions.getInstance().getContent_text_color());

        holder.mTimeEnd.setText(event.getDateTime("HH:mm", event.getDatetime_end()));
        holder.mTimeEnd.setTextColor(Definitions.getInstance().getContent_title_color());
        holder.mDateEnd.setText(event.getDateTime("EEEE, dd.MM.yyyy", event.getDatetime_end()));
        holder.mDateEnd.setTextColor(Definitions.getInstance().getContent_text_color());

        // Same parse as the calendar button, against the current local time.
        DateTime tmpStart = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(event.getDatetime_start());
        DateTime localNow = DateTime.now();
        DateTime tmpEnd = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(event.getDatetime_end());

        // Progress 0 means not started, so the countdown runs to the start; e.g. start 10:00 and
        // now 09:30 gives 1,800,000 ms and the "to start" label. Progress 100 shows only "ended";
        // anything else counts down to the end.
        if (event.getProgressTime() == 0) {
            holder.mPeriod.setText(event.getProgressString(getResources(), tmpStart.getMillis() - localNow.getMillis()));
            holder.mPeriod2.setVisibility(View.VISIBLE);
            holder.mPeriod2.setText(R.string.to_start);
        } else if (event.getProgressTime() == 100) {
            holder.mPeriod.setText(R.string.ended);
            holder.mPeriod2.setVisibility(View.GONE);
        } else {
            holder.mPeriod.setText(event.getProgressString(getResources(), tmpEnd.getMillis() - localNow.getMillis()));
            holder.mPeriod2.setVisibility(View.VISIBLE);
            holder.mPeriod2.setText(R.string.to_end);
        }
    }

    @Override
    public void onBindChildEventInfoLayout(MyChildViewHolder holder, Event event) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        holder.view1.setBackgroundColor(Definitions.getInstance().getContent_title_color());
        holder.view2.setBackgroundColor(Definitions.getInstance().getContent_title_color());

        holder.text1.setText(event.getShort_content());
        holder.text1.setTextColor(Definitions.getInstance().getContent_text_color());

        // The arrow is dimmed to 0.3 when there is no content, but the row stays clickable.
        holder.imageGo.setAlpha(event.isHas_content() ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        // Tapping opens the event's detail view with this fragment passed along.
        holder.itemView.setOnClickListener(v -> ReadDetails.readFragment(getActivity(), event, AgendaFragment.this));
    }

    @Override
    public void onBindChildEventPlaceInfoLayout(MyChildViewHolder holder, Event event) {
        MapArea mapArea = event.getMap_area();
        MapPoint mapPoint = event.getMap_point();

        // The texts are set only when both the area and the point exist, and cleared otherwise. The
        // placeholder image is used whenever an area exists.
        if (mapArea != null) {
            // A null URL is passed, so the place placeholder is always shown whenever an area
            // exists.
            ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), null, R.drawable.placeholder_place);
            if (mapPoint != null) {
                // Null names are shown as empty text.
                holder.text1.setText(mapPoint.getName() != null ? mapPoint.getName() : "");
                holder.text3.setText(mapArea.getName() != null ? mapArea.getName() : "");
            } else {
                holder.text1.setText("");
                holder.text3.setText("");
            }
        }

        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        holder.view1.setBackgroundColor(Definitions.getInstance().getContent_title_color());

        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());
        holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());

        // Full opacity only when an area with a non-empty map URL exists, the same test the click
        // uses.
        holder.imageGo.setAlpha(mapArea != null && !TextUtils.isEmpty(mapArea.getMap_url()) ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        holder.itemView.setOnClickListener(v -> {
            // The area is stored in AppSingleton before the map screen is added; the point may be
            // null. The cast assumes the host is MenuActivity.
            if (mapArea != null && !TextUtils.isEmpty(mapArea.getMap_url())) {
                AppSingleton.getInstance().setMapArea(mapArea);
                ((MenuActivity) getActivity()).addChild(MapFragment.class, MapFragment.getBundle(mapPoint, false));
            } else
                new MyAlertDialog(getActivity(),
                        Arrays.asList(R.string.no_map_area_title, R.string.no_map_area_content),
                        Definitions.getInstance().getError_color(),
                        R.drawable.icon_alert_info)
                        .show();
        });
    }

    @Override
    public void onBindChildEventPersonInfoLayout(MyChildViewHolder holder, Person person) {
        holder.container.setBackgroundColor(Definitions.getInstance().getContent_main_background_color());

        ImageUtil.setImage(holder.circleImage, holder.circleImage.getContext(), person.getPhoto_url(), R.drawable.placeholder_person);
        // With "%s %s" a null first or last name prints as "null".
        holder.text1.setText(String.format("%s %s", person.getFirstname(), person.getLastname()));
        holder.text1.setTextColor(Definitions.getInstance().getContent_title_color());

        holder.text2.setText(TestVariable.getNickString(person.getNick()));
        holder.text2.setTextColor(Definitions.getInstance().getContent_title_color());

        holder.text3.setText(person.getPost() != null ? person.getPost() : "");
        holder.text3.setTextColor(Definitions.getInstance().getContent_text_color());

        // Dimmed to 0.3 when the person has no content, though the tap still opens details.
        holder.imageGo.setAlpha(person.isHas_content() ? 1f : 0.3f);
        holder.imageGo.setColorFilter(Definitions.getInstance().getContent_title_color(), PorterDuff.Mode.SRC_IN);

        holder.mark_bcg.setColorFilter(Definitions.getInstance().getSecond_color(), PorterDuff.Mode.SRC_IN);
        holder.mark.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);

        holder.itemView.setOnClickListener(v -> ReadDetails.readFragment(getActivity(), person, AgendaFragment.this));

        holder.view1.setBackgroundColor(Definitions.getInstance().getContent_title_color());
    }

    @Override
    public void onBindEmptyEventContainer(MyGroupViewHolder holder) {
        holder.image1.setColorFilter(Definitions.getInstance().getView_background_contrast_color(), PorterDuff.Mode.SRC_IN);
        holder.text1.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        holder.text2.setTextColor(Definitions.getInstance().getView_background_contrast_color());
        // Tapping the empty placeholder opens the schedule menu item through the host
        // MenuActivity.
        holder.itemView.setOnClickListener(v -> ((MenuActivity) getActivity()).onClick(new CustomMenuItem(Type.SCHEDULE)));
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the base teardown stops refreshes from running against destroyed
        // views.
        if (eventTimer != null)
            eventTimer.cancel();

        super.onDestroyView();
    }

    @Override
    public boolean showSearchLayout() {
        return true;
    }

    /**
     * Assigned by AgendaFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.banner_container)
    public RelativeLayout bannerContainer;


}
