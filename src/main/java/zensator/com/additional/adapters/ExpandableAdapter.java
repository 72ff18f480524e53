/*
 * Feeds an expandable RecyclerView from one flat list of ExpandableData groups, each of which may
 * hold child rows, and keeps that list in step with a RecyclerViewExpandableItemManager. The view
 * type of each group or child is chosen from whichever data field it carries, mapped to a layout,
 * and then handed to a DataBinding callback for filling. A shared click listener toggles groups so
 * that at most one group opened through it stays expanded. Events appear as two consecutive
 * groups, a top part followed by its bottom part, and several methods add or remove them in pairs
 * while keeping placeholder rows under the ongoing and favourites headers correct. Menu-style
 * sections (login, logged user, networking) are inserted or removed next to anchor groups, and
 * every list change is paired with the matching notify call on the manager.
 */
package zensator.com.additional.adapters;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import zensator.com.R;
import zensator.com.additional.interfaces.DataBinding;
import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.additional.method.MenuManager;
import zensator.com.additional.viewholder.MyChildViewHolder;
import zensator.com.additional.viewholder.MyGroupViewHolder;
import zensator.com.model.Event;
import zensator.com.model.ExpandableData;
import zensator.com.network.Definitions;

public class ExpandableAdapter extends AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {

    /**
     * Used both to convert flat adapter positions into group positions and to report each
     * insertion, removal or change made to expandableData.
     */
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    /**
     * Group position last expanded by the click listener, or -1 when none has been expanded yet;
     * read so the previously opened group can be collapsed before another one opens.
     */
    int lastExpandedGroup = -1;
    /**
     * The group list itself; an index into this list is the group position used by every callback
     * and notify call.
     */
    List<ExpandableData> expandableData = new ArrayList<>();
    /**
     * Events held outside the visible groups; updateEventProgress takes out those whose progress
     * time is strictly between 0 and 100 and shows them as groups above the favourites header.
     */
    private List<Event> events;
    /**
     * Receives all binding work except the header; while it is null, bind calls leave the views
     * untouched.
     */
    DataBinding dataBinding;

    public ExpandableAdapter(RecyclerViewExpandableItemManager recyclerViewExpandableItemManager) {
        mRecyclerViewExpandableItemManager = recyclerViewExpandableItemManager;
        // With stable ids on, the ids returned by getGroupId and getChildId must differ between
        // items, which getNewGroupId keeps true for the groups this adapter creates.
        setHasStableIds(true);
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }

    public DataBinding getDataBinding() {
        return dataBinding;
    }

    public void setDataBinding(DataBinding dataBinding) {
        this.dataBinding = dataBinding;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return expandableData!=null?expandableData.size():0;
    }

    @Override
    public int getChildCount(final int groupPosition) {
        // Returns 0 when the list, the group or its child list is null, so groups without children
        // are valid.
        return (expandableData != null && expandableData.get(groupPosition)!=null && expandableData.get(groupPosition).getChildData()!=null)
                ? expandableData.get(groupPosition).getChildData().size() : 0;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // The id is read from the stored data rather than derived from the position, which keeps
        // it unchanged when groups are inserted or removed around it.
        return expandableData.get(groupPosition).getId();
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return expandableData.get(groupPosition).getChildData().get(childPosition).getId();
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(getLayoutResource(viewType), parent, false);
        return new MyGroupViewHolder(v,onClickListener);
    }

    /**
     * Toggles the clicked group, closing the previously opened one first.
     */
    private View.OnClickListener onClickListener = view -> {

        // Clicks on views with these two ids return here without touching expansion.
        if(view.getId() == R.id.favButton){
            return;
        }

        if(view.getId() == R.id.calendarButton){
            return;
        }

        final RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(view);
        // NO_POSITION comes back when the holder is not bound to a current adapter position, for
        // example while it is being removed.
        final int flatPosition = (vh != null) ? vh.getAdapterPosition() : RecyclerView.NO_POSITION;
        if (flatPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The manager turns the flat row index into a packed value that holds the group index,
        // which is then unpacked.
        long expandablePosition = mRecyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
        int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        // The menu group whose menu data id equals EVENT_DATA_GROUP is never toggled from here.
        if(checkIsSpecifiedGroup(groupPosition, ExpandableDataManager.EVENT_DATA_GROUP)){
            return;
        }
        if(expandableData.get(groupPosition).isBottomPart())// a bottom part belongs to the group above it
            groupPosition--;
        // When the clicked group is open it is collapsed and lastExpandedGroup is left as it was.
        boolean expanded = mRecyclerViewExpandableItemManager.isGroupExpanded(groupPosition);

        if(expanded)
            mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
        else {

            // Only collapses the earlier group if it is still open, so a group the user already
            // closed is not touched.
            if(lastExpandedGroup != -1 && mRecyclerViewExpandableItemManager.isGroupExpanded(lastExpandedGroup)){
                mRecyclerViewExpandableItemManager.collapseGroup(lastExpandedGroup);
            }
            mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
            lastExpandedGroup = groupPosition;
        }
    };



    /**
     * True when the group at this position carries menu data whose id equals groupId. Out-of-range
     * positions give false, and because the lower bound is strict, position 0 never matches.
     */
    private boolean checkIsSpecifiedGroup(int groupPosition, int groupId) {

        return (expandableData != null
                && groupPosition > 0
                && groupPosition < expandableData.size())
                && (expandableData.get(groupPosition) != null
                && expandableData.get(groupPosition).getMenuItemsData() != null
                && expandableData.get(groupPosition).getMenuItemsData().getId() == groupId);
    }


    /**
     * Scans from the start and returns the first group that checkIsSpecifiedGroup accepts, or -1
     * when the list is empty or nothing matches.
     */
    public int getSpecifiedGroupPosition(int groupId){

        if(expandableData!=null && expandableData.size()>0) {
            for (int i = 0; i < expandableData.size(); i++) {

                if (checkIsSpecifiedGroup(i, groupId)) {
                    return i;
                }
            }
        }
        return -1 ;
    }

    /**
     * Checks run in a fixed order and the first match wins, so a group holding both header data
     * and an event gets type 0. Event and contact groups split into top (1, 4) and bottom (2, 5)
     * types by isBottomPart. A group carrying none of the tested fields throws
     * NoSuchElementException, which reaches the RecyclerView as a crash.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {

        ExpandableData parent = expandableData.get(groupPosition);
        if(parent.getHeaderData() != null){
            return 0;
        } else if(parent.getEvent()!= null && !parent.isBottomPart()){
            return 1;
        } else if(parent.getEvent() != null && parent.isBottomPart()){
            return 2;
        } else if(parent.getPersonEvents()!= null ){
            return 3;
        } else if(parent.getContact()!= null &&  !parent.isBottomPart()){
            return 4;
        } else if(parent.getContact()!= null &&  parent.isBottomPart()){
            return 5;
        } else if(parent.getEmptyOngoingEventData() != null){
            return 6;
        } else if(parent.getEmptyFavEventData() != null){
            return 7;
        } else if(parent.isBreakLayout()){
            return 8;
        } else if(parent.getMapPoint()!=null){
            return 17;
        } else if(parent.getMenuItemsData()!=null){
            return 18;
        } else if(parent.getMenuTopGroup()!=null){
            return 20;
        } else if(parent.getMenuBottomGroup()!=null){
            return 21;
        } else if(parent.getLoginGroup()!=null){
            return 22;
        } else if(parent.getLoggedUser()!=null){
            return 23;
        } else if(parent.getNote()!=null){
            return 24;
        }else if(parent.getCar()!=null){
            return 25;
        }
        throw new NoSuchElementException();
    }

    /**
     * The parent group's kind is tested first and the child's field second, so the same child data
     * can map to different types under different parents. For contact parents only the first child
     * is examined: if child 0 has a person, every child of that group gets type 15. Any
     * combination not listed, such as an event parent whose child has no event, map area or
     * person, throws NoSuchElementException.
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        ExpandableData parent = expandableData.get(groupPosition);
        ExpandableData.ChildData child = expandableData.get(groupPosition).getChildData().get(childPosition);
        if(parent.getEvent() != null){// events info group

            if(child.getEvent() != null){// info & description part ExpandableData(Event, child Event)

                return 10;
            } else if(child.getMap_area() != null){// place info ExpandableData(Event, child MapArea)

                return 11;
            } else if(child.getPerson() != null){// persons info ExpandableData(Event, child Person)

                return 12;
            }
        } else if(parent.getPersonEvents() != null ) {// person info >> person basic info ExpandableData(PersonEvent, child Person)
            if (child.getPerson() != null) {
                return 13;

            } else if (child.getBaseEvent() != null) {//event basic info ExpandableData(PersonEvent, child BaseEvent)
                return 14;
            }
        } else if(parent.getContact()!= null && parent.getChildData()!=null  //ExpandableData(Contact, child Person)
                && parent.getChildData().size()>0 && parent.getChildData().get(0).getPerson()!=null) {

            return 15;
        } else if(parent.getMenuItemsData() != null && child.getCustomMenuItems() != null ) {
            return 19;
        }
        throw new NoSuchElementException();
    }

    /**
     * Several view types share a layout: 3 and 4 both use the people top layout, and 10, 13 and 15
     * all use the info layout. Numbers with no branch, including 9 and 16, throw
     * NoSuchElementException.
     */
    private int getLayoutResource(int viewType) {
        if(viewType == 0){
            return R.layout.header_view;
        } else if(viewType == 1){
            return R.layout.events_group_top_layout;
        } else if(viewType == 2){
            return R.layout.events_group_bottom_layout;
        } else if(viewType == 3){
            return R.layout.people_group_top_layout;
        } else if(viewType == 4){
            return R.layout.people_group_top_layout;
        } else if(viewType == 5){
            return R.layout.contact_group_bottom_layout;
        } else if(viewType == 6){
            return R.layout.events_group_empty_ongoing;
        } else if(viewType == 7){
            return R.layout.events_group_empty_fav;
        } else if(viewType == 8){
            return R.layout.horizontal_break;
        } else if(viewType == 10){
            return R.layout.expandable_info_layout;
        } else if(viewType == 11){
            return R.layout.events_child_place_layout;
        } else if(viewType == 12){
            return R.layout.events_child_person_layout;
        } else if(viewType == 13){
            return R.layout.expandable_info_layout;
        } else if(viewType == 14){
            return R.layout.events_child_event_layout;
        } else if(viewType == 15){
            return R.layout.expandable_info_layout;
        } else if(viewType == 17){
            return R.layout.view_map_point_row;
        } else if(viewType == 18){
            return R.layout.group_menu;
        } else if(viewType == 19){
            return R.layout.menu_section;
        } else if(viewType == 20){
            return R.layout.left_drawer_top;
        } else if(viewType == 21){
            return R.layout.left_drawer_bottom;
        } else if(viewType == 22){
            return R.layout.menu_login_section;
        } else if(viewType == 23){
            return R.layout.login_data_section;
        } else if(viewType == 24){
            return R.layout.notes_row;
        } else if(viewType == 25){
            return R.layout.view_paralax_car;
        } else {
            throw new NoSuchElementException();
        }
    }



    @Override
    public MyChildViewHolder onCreateChildViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(getLayoutResource(viewType), parent, false);
        return new MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, final int viewType) {
        ExpandableData data = expandableData.get(groupPosition);
        if(getDataBinding()!=null){
            // Both halves of an event draw the same progress bar, weighted by the event's progress
            // value so its filled share follows that value.
            if(viewType == 1 || viewType == 2){
                holder.progress.setLayoutWeight(data.getEvent().getProgress());
                holder.progress.setBackgroundColor(Definitions.getInstance().getProgress_color());
            }
            if(viewType == 0){
                onBindHeader(holder, data.getHeaderData());
            } else if(viewType == 1){
                getDataBinding().onBindGroupEventTopLayout(holder, data.getEvent());
            } else if(viewType == 2){
                getDataBinding().onBindGroupEventBottomLayout(holder, data.getEvent());
            } else if(viewType == 3){
                getDataBinding().onBindGroupPersonLayout(holder, data.getPersonEvents());
            } else if(viewType == 4){
                getDataBinding().onBindGroupContactTopLayout(holder, data.getContact());
            } else if(viewType == 5){
                getDataBinding().onBindGroupContactBottomLayout(holder, data.getContact());
            } else if(viewType == 6 || viewType == 7){
                // The empty ongoing and empty favourites placeholders are filled by the same
                // callback.
                getDataBinding().onBindEmptyEventContainer(holder);
            } else if(viewType == 8){
                // the break layout needs no binding
            } else if(viewType == 17){
                getDataBinding().onBindMapPoint(holder, data.getMapPoint());
            } else if(viewType == 18){
                getDataBinding().onBindMenuGroupHeader(holder, data.getMenuItemsData());
            }  else if(viewType == 20){
                getDataBinding().onBindMenuGroupTop(holder);
            } else if(viewType == 21){
                getDataBinding().onBindMenuGroupBottom(holder);
            }  else if(viewType == 22){
                getDataBinding().onBindLogin(holder);
            } else if(viewType == 23){
                getDataBinding().onBindLoggedUser(holder);
            } else if(viewType == 24){
                getDataBinding().onBindNote(holder, data.getNote());
            } else if(viewType == 25){
                getDataBinding().onBindCar(holder, data.getCar());
            } else {
                // An unhandled group type fails loudly here, while the child binder below silently
                // skips unknown types.
                throw new NoSuchElementException();
            }
        }
    }


    /**
     * Colours come from the shared Definitions instance on every bind, so a change there shows on
     * the next rebind. SRC_IN tints the icon's non-transparent pixels with the contrast colour.
     */
    private void onBindHeader(MyGroupViewHolder holder, ExpandableData.HeaderData headerData) {

        holder.container.setBackgroundColor(Definitions.getInstance().getSecond_color());
        holder.text1.setText(headerData.getTitile(holder.text1.getContext()));
        holder.text1.setTextColor(Definitions.getInstance().getSecond_contrast_color());
        holder.image1.setImageResource(headerData.getImageResource());
        holder.image1.setColorFilter(Definitions.getInstance().getSecond_contrast_color(), PorterDuff.Mode.SRC_IN);
        holder.view1.setBackgroundColor(Definitions.getInstance().getSecond_contrast_color());
        holder.view2.setBackgroundColor(Definitions.getInstance().getSecond_contrast_color());
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        // The parent and child lookups run before the DataBinding check, so a bad position throws
        // even when nothing would be bound.
        ExpandableData parent = expandableData.get(groupPosition);
        ExpandableData.ChildData child = expandableData.get(groupPosition).getChildData().get(childPosition);
        if(getDataBinding()!=null){
            // Event child rows repeat the parent event's progress bar so the bar continues down
            // through the expanded rows.
            if(viewType == 10 || viewType == 11 || viewType == 12){
                holder.progress.setLayoutWeight(parent.getEvent().getProgress());
                holder.progress.setBackgroundColor(Definitions.getInstance().getProgress_color());
            }
            if(viewType == 10){
                getDataBinding().onBindChildEventInfoLayout(holder, child.getEvent());
            } else if(viewType == 11){
                // The place row is bound from the parent event, not from the child's map area that
                // chose type 11.
                getDataBinding().onBindChildEventPlaceInfoLayout(holder, parent.getEvent());
            } else if(viewType == 12){
                getDataBinding().onBindChildEventPersonInfoLayout(holder, child.getPerson());
            } else if(viewType == 13){
                // Person info (13) and contact info (15) are bound from the parent group's data;
                // the child only served to pick the type.
                getDataBinding().onBindChildPersonInfoLayout(holder, parent.getPersonEvents());
            } else if(viewType == 14){
                getDataBinding().onBindChildPersonEventInfoLayout(holder, child.getBaseEvent());
            } else if(viewType == 15){
                getDataBinding().onBindChildContactInfoLayout(holder, parent.getContact());
            } else if(viewType == 19){
                getDataBinding().onBindMenuChild(holder, child.getCustomMenuItems());
            }
        }

    }

    /**
     * The size is read before clearing because the removal notice must cover every old group; for
     * an empty list no notice is sent.
     */
    public void clearData() {

        int size = expandableData.size();

        if(size >0){
            expandableData.clear();
            mRecyclerViewExpandableItemManager.notifyGroupItemRangeRemoved(0, size);
        }
    }

    /**
     * Removes the two groups starting at the group under flatPosition, so that position has to be
     * an event's top part with its bottom part right after it. It then counts the rows after the
     * favourites header in pairs and appends an empty-favourites placeholder when none are left.
     */
    public void removeEvent(int flatPosition) {
        if(flatPosition == RecyclerView.NO_POSITION)
            return;
        long expandablePosition = mRecyclerViewExpandableItemManager.getExpandablePosition(flatPosition);
        int groupPosition = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandablePosition);
        expandableData.remove(groupPosition);
        expandableData.remove(groupPosition);

        // The removal is reported before the scan below reads or changes the list, so positions
        // given to the manager match its view of the data.
        mRecyclerViewExpandableItemManager.notifyGroupItemRangeRemoved(groupPosition, 2);
        int favGroupStartIndex = -1;
        for(int i=0;i<expandableData.size();i++){

            if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                // Once the header is found, the check below runs in the same pass and the loop
                // stops, so only the first favourites header is used.
                favGroupStartIndex = i;
            }
            if(favGroupStartIndex!=-1){
                // Rows after the header, halved with integer division; for example header at 5 in
                // a list of 8 gives (8-1-5)/2 = 1 pair left.
                int innerCount = (expandableData.size() - 1 - favGroupStartIndex)/2;
                if(innerCount == 0){
                    ExpandableData data = new ExpandableData(new ExpandableData.EmptyFavEventData());
                    data.setId(getNewGroupId());
                    expandableData.add(data);
                    mRecyclerViewExpandableItemManager.notifyGroupItemInserted(expandableData.size()-1);
                }
                break;
            }
        }

    }

    /**
     * Replaces rather than appends: clearData empties the list and reports the removal first, then
     * the new groups are reported as inserted from position 0.
     */
    public void addData(List<ExpandableData> data) {
        clearData();
        expandableData.addAll(data);
        mRecyclerViewExpandableItemManager.notifyGroupItemRangeInserted(0, data.size());

    }

    /**
     * First recomputes progress on every event group and refreshes it and its children. With
     * updateFavourites set, it then moves event pairs between the dashboard sections, pulls newly
     * running events out of the separate events list, and adds or removes the empty placeholders
     * so each section shows either events or a placeholder.
     */
    public void updateEventProgress(boolean updateFavourites) {

        for(int i =0; i< expandableData.size();i++){
            ExpandableData parent = expandableData.get(i);
            if(parent.getEvent() != null ){
                // Both the top and the bottom part of an event are refreshed, since each carries
                // the event.
                expandableData.get(i).getEvent().setProgress();
                mRecyclerViewExpandableItemManager.notifyGroupItemChanged(i);
                mRecyclerViewExpandableItemManager.notifyChildrenOfGroupItemChanged(i);
            }
        }
        if(updateFavourites){
            List<Pair<Integer, Event>> removeItems = new ArrayList<>();
            int favouritesStart = -1;
            // Scans only up to the favourites header: top parts above it whose progress time is 0
            // or less or 100 or more are queued with their event so they can be re-added under
            // favourites.
            for(int i =0; i< expandableData.size();i++){
                ExpandableData parent = expandableData.get(i);
                if(parent.getHeaderData() != null && parent.getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                    favouritesStart = i;
                    break;
                }
                if(expandableData.get(i).getEvent() != null && !expandableData.get(i).isBottomPart()){
                    Event event = expandableData.get(i).getEvent();
                    if(event.getProgressTime()<=0 || event.getProgressTime()>=100){
                        removeItems.add(new Pair<>(i, event));
                    }
                }
            }
            if(favouritesStart != -1){
                // Top parts under the favourites header that are now running are queued with a
                // null event, so they are removed and not re-added.
                for(int i =favouritesStart; i< expandableData.size();i++){
                    if(expandableData.get(i).getEvent() != null && !expandableData.get(i).isBottomPart()){
                        Event event = expandableData.get(i).getEvent();
                        if(event.getProgressTime()>0 && event.getProgressTime()<100){
                            removeItems.add(new Pair<>(i, null));
                        }
                    }
                }
            }

            int removed = 0;
            int inserted = 0;
            for (Pair<Integer, Event> item : removeItems) {
                // Each earlier entry already removed two rows, so its index is shifted back by the
                // running offset. For example, entries at 3 and 7 remove rows 3 and 3, then rows 5
                // and 5. This only holds because removeItems is filled in ascending index order.
                // Entries under favourites (queued with a null event) also move down by the rows
                // re-added just below the favourites header.
                int position = item.first - removed + (item.second == null ? inserted : 0);
                expandableData.remove(position);
                expandableData.remove(position);
                mRecyclerViewExpandableItemManager.notifyGroupItemRangeRemoved(position, 2);
                removed = removed+2;
                Event event = item.second;
                // A queued event is re-added only when a favourites header exists and
                // MenuManager's checkEventId accepts its id; otherwise its pair is just removed.
                if(event != null){
                    int favGroupPosition = -1;
                    // The header is looked up again for each item because earlier removals have
                    // shifted it; the last matching header wins.
                    for(int i = 0; i< expandableData.size(); i++){
                        if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                            favGroupPosition = i;
                        }
                    }
                    if(favGroupPosition != -1 && MenuManager.INSTANCE.checkEventId(event.getId())){
                        ExpandableData bottomPart = new ExpandableData(event);
                        bottomPart.setId(getNewGroupId());
                        bottomPart.setBottomPart(true);
                        // The bottom part is inserted first and the top part at the same index
                        // afterwards, which leaves the top directly above the bottom, the order
                        // the click handler and removeEvent rely on.
                        expandableData.add(favGroupPosition + 1, bottomPart);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(favGroupPosition + 1);
                        ExpandableData topPart = new ExpandableData(event);
                        topPart.setId(getNewGroupId());
                        expandableData.add(favGroupPosition + 1, topPart);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(favGroupPosition + 1);
                        inserted = inserted+2;
                    }
                }

            }

            // Everything below, including the placeholder corrections, runs only when the events
            // list holds at least one event.
            if(getEvents() != null && getEvents().size()>0){
                List<Event> removedEvents = new ArrayList<>();
                for (Event event : getEvents()) {
                    // Progress is recomputed on each held event before its progress time is read.
                    event.setProgress();
                    if(event.getProgressTime()>0 && event.getProgressTime()<100){
                        removedEvents.add(event);
                    }
                }

                int favGroupPosition = -1;
                for(int i = 0; i< expandableData.size(); i++){
                    if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                        favGroupPosition = i;
                    }
                }

                if(removedEvents.size()>0 && favGroupPosition != -1){
                    List<Event> newAllEvents = getEvents();
                    // removeAll works on the very list returned by getEvents, so the list given to
                    // setEvents is changed in place and setEvents stores the same object again.
                    newAllEvents.removeAll(removedEvents);
                    setEvents(newAllEvents);

                    // inserted just above the favourites header, at the end of the ongoing section
                    for (Event event : removedEvents) {

                        ExpandableData bottomPart = new ExpandableData(event);
                        bottomPart.setId(getNewGroupId());
                        bottomPart.setBottomPart(true);
                        // Each event goes in at the same index, so later events end up above
                        // earlier ones: events A then B give B's pair above A's pair.
                        expandableData.add(favGroupPosition, bottomPart);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(favGroupPosition);
                        ExpandableData topPart = new ExpandableData(event);
                        topPart.setId(getNewGroupId());
                        expandableData.add(favGroupPosition, topPart);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(favGroupPosition);
                    }
                }

                // Each position is the last matching index, or -1 when absent.
                int onGoingHeaderPosition = -1;
                int favouriteHeaderPosition = -1;
                int emptyOnGoingPosition = -1;
                int emptyFavPosition = -1;
                for(int i = 0; i< expandableData.size(); i++){
                    if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_ONGOING_EVENT_DATA_GROUP){
                        onGoingHeaderPosition = i;
                    }
                    if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                        favouriteHeaderPosition = i;
                    }
                    if(expandableData.get(i).getEmptyOngoingEventData() != null){
                        emptyOnGoingPosition = i;
                    }
                    if(expandableData.get(i).getEmptyFavEventData() != null){
                        emptyFavPosition = i;
                    }
                }
                if(onGoingHeaderPosition != -1 && favouriteHeaderPosition!=-1){

                    // Rows strictly between the two headers, halved; a lone placeholder row gives
                    // (1)/2 = 0, so it is not counted as an event. With headers at 0 and 5 this
                    // gives (5-1-0)/2 = 2 events.
                    int eventCount = (favouriteHeaderPosition - 1 - onGoingHeaderPosition)/2;

                    // Removes the placeholder when events exist, or adds one right under the
                    // ongoing header when there are none and no placeholder yet; any other case is
                    // left unchanged.
                    if(eventCount > 0 && emptyOnGoingPosition != -1){
                        expandableData.remove(emptyOnGoingPosition);
                        mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(emptyOnGoingPosition);
                    } else if(eventCount == 0 && emptyOnGoingPosition == -1){

                        ExpandableData data = new ExpandableData(new ExpandableData.EmptyOngoingEventData());
                        data.setId(getNewGroupId());
                        expandableData.add(onGoingHeaderPosition+1, data);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(onGoingHeaderPosition+1);
                    }
                }
                // The list is scanned again because the placeholder change above may have shifted
                // the favourites header and its placeholder.
                for(int i = 0; i< expandableData.size(); i++){
                    if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_ONGOING_EVENT_DATA_GROUP){
                        onGoingHeaderPosition = i;
                    }
                    if(expandableData.get(i).getHeaderData() != null && expandableData.get(i).getHeaderData().getId() == ExpandableDataManager.DASHBOARD_FAVOURITES_EVENT_DATA_GROUP){
                        favouriteHeaderPosition = i;
                    }
                    if(expandableData.get(i).getEmptyOngoingEventData() != null){
                    }
                    if(expandableData.get(i).getEmptyFavEventData() != null){
                        emptyFavPosition = i;
                    }
                }
                if(onGoingHeaderPosition != -1 && favouriteHeaderPosition!=-1){
                    // Rows after the favourites header, halved; as above, a single placeholder row
                    // counts as 0 events.
                    int eventCount = (expandableData.size() - 1 - favouriteHeaderPosition)/2;
                    if(eventCount > 0 && emptyFavPosition != -1){
                        expandableData.remove(emptyFavPosition);
                        mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(emptyFavPosition);
                    } else if(eventCount == 0 && emptyFavPosition == -1){
                        ExpandableData data = new ExpandableData(new ExpandableData.EmptyFavEventData());
                        data.setId(getNewGroupId());
                        // The favourites placeholder is appended at the end of the list, which is
                        // taken to be the end of the favourites section.
                        expandableData.add(data);
                        mRecyclerViewExpandableItemManager.notifyGroupItemInserted(expandableData.size()-1);
                    }
                }
            }
        }
    }

    /**
     * Inserts the networking group directly after the last logged-user group; with no logged-user
     * group nothing is added. No check is made for an existing networking group.
     */
    public void addNetworkingSection() {
        int loggedUserGroupPosition = -1;
        for(int i=0; i< expandableData.size();i++){
            if(expandableData.get(i).getLoggedUser() != null){
                loggedUserGroupPosition = i;
            }
        }
        if(loggedUserGroupPosition != -1){
            expandableData.add(loggedUserGroupPosition+1, ExpandableDataManager.getNetworkingData(getNewGroupId()));
            mRecyclerViewExpandableItemManager.notifyGroupItemInserted(loggedUserGroupPosition+1);
        }
    }

    /**
     * Removes only the last group whose menu data id is NETWORKING_DATA_GROUP.
     */
    public void removeNetworkingSection() {
        int networkingGroupPosition = -1;
        for(int i=0; i< expandableData.size();i++){
            if(expandableData.get(i).getMenuItemsData() != null && expandableData.get(i).getMenuItemsData().getId()==ExpandableDataManager.NETWORKING_DATA_GROUP){
                networkingGroupPosition = i;
            }
        }
        if(networkingGroupPosition != -1){
            expandableData.remove(networkingGroupPosition);
            mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(networkingGroupPosition);
        }
    }

    /**
     * Adds a logged-user group only when none exists. The anchor is the last menu group whose id
     * is NETWORKING_DATA_GROUP when car voting is on in Definitions, or EVENT_DATA_GROUP
     * otherwise; inserting at the anchor's index places the new group directly above it. Without
     * an anchor nothing is added.
     */
    public void addLoggedSection() {

        boolean foundLoggedUser = false;
        for(int i=0; i< expandableData.size();i++){
            if(expandableData.get(i).getLoggedUser() != null ){
                foundLoggedUser = true;
            }
        }

        if(foundLoggedUser == false){

            int anchorGroupPosition = -1;
            for(int i=0; i< expandableData.size();i++){
                if(expandableData.get(i).getMenuItemsData() != null && expandableData.get(i).getMenuItemsData().getId() == (Definitions.getInstance().isCars_voting_on() ? ExpandableDataManager.NETWORKING_DATA_GROUP : ExpandableDataManager.EVENT_DATA_GROUP)){
                    anchorGroupPosition = i;
                }
            }
            if(anchorGroupPosition != -1){
                ExpandableData loggedUserSectionData = new ExpandableData(new ExpandableData.LoggedUser());
                loggedUserSectionData.setId(getNewGroupId());
                expandableData.add(anchorGroupPosition, loggedUserSectionData);
                mRecyclerViewExpandableItemManager.notifyGroupItemInserted(anchorGroupPosition);
            }
        }
    }

    /**
     * Removes only the last logged-user group, if any.
     */
    public void removeLoggedSection() {

        int loggedUserGroupPosition = -1;
        for(int i=0; i< expandableData.size();i++){
            if(expandableData.get(i).getLoggedUser() != null  ){
                loggedUserGroupPosition = i;
            }
        }

        if( loggedUserGroupPosition != -1){
            expandableData.remove(loggedUserGroupPosition);
            mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(loggedUserGroupPosition);
        }
    }

    /**
     * Uses the same anchor rule as addLoggedSection, placing a single login group directly above
     * the anchor.
     */
    public void addLoginSection() {

        boolean alreadyContainsLogin = false;
        for(int i=0; i< expandableData.size();i++){
            // Any group holding a login group counts as an existing login section.
            if(expandableData.get(i).getLoginGroup()!=null ){
                alreadyContainsLogin = true;
            }
        }

        if(alreadyContainsLogin == false){

            int anchorGroupPosition = -1;
            for(int i=0; i< expandableData.size();i++){
                if(expandableData.get(i).getMenuItemsData() != null && expandableData.get(i).getMenuItemsData().getId() == (Definitions.getInstance().isCars_voting_on() ? ExpandableDataManager.NETWORKING_DATA_GROUP : ExpandableDataManager.EVENT_DATA_GROUP)){
                    anchorGroupPosition = i;
                }
            }
            if(anchorGroupPosition != -1){
                ExpandableData loginGroup = new ExpandableData(new ExpandableData.LoginGroup());
                loginGroup.setId(getNewGroupId());
                expandableData.add(anchorGroupPosition, loginGroup);
                mRecyclerViewExpandableItemManager.notifyGroupItemInserted(anchorGroupPosition);
            }
        }
    }

    /**
     * Removes only the last login group, if any.
     */
    public void removeLoginSection() {

        int loginGroupPosition = -1;
        for(int i=0; i< expandableData.size();i++){
            if(expandableData.get(i).getLoginGroup() != null ){
                loginGroupPosition = i;
            }
        }

        if( loginGroupPosition != -1){
            expandableData.remove(loginGroupPosition);
            mRecyclerViewExpandableItemManager.notifyGroupItemRemoved(loginGroupPosition);
        }
    }

    /**
     * Returns one more than the largest id now in the list, starting from 0, so an empty list
     * yields 1 and ids 3, 7 and 5 yield 8. Removing the highest-id group lets its id be handed out
     * again, which stable ids allow since that group is gone.
     */
    public int getNewGroupId() {
        int newId = 0;
        for(ExpandableData data : expandableData){
            if(data.getId() > newId)
                newId = data.getId();
        }
        return newId+1;
    }

    /**
     * Returns the live list; changes made through it send no notification to the manager.
     */
    public List<ExpandableData> getExpandableData() {
        return expandableData;
    }

    /**
     * Swaps in a new list without any notify call, so the manager and RecyclerView are not told
     * the groups changed.
     */
    public void setExpandableData(List<ExpandableData> expandableData) {
        this.expandableData = expandableData;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(final MyGroupViewHolder holder, final int groupPosition, final int x, final int y, final boolean expand) {
        return false;
    }


}
