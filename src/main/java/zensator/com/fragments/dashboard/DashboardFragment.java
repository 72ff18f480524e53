/*
 * Reuses the agenda screen as a dashboard: the banner container is made visible once the view is
 * created, search is hidden and event removal is allowed. onGetExpandableObject builds dashboard
 * items from the agenda items and map areas. It then removes in-progress events from the agenda
 * list before handing that list to the adapter.
 */
package zensator.com.fragments.dashboard;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import zensator.com.additional.method.ExpandableDataManager;
import zensator.com.fragments.agenda.AgendaFragment;
import zensator.com.model.Event;
import zensator.com.model.EventsMapAreas;
import zensator.com.model.ExpandableData;

public class DashboardFragment extends AgendaFragment {
    @Override
    public void onEndCreateView() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public List<ExpandableData> onGetExpandableObject(EventsMapAreas data) {
        List<Event> agenda_items = data.getAgenda_items();
        // The returned items are built before the in-progress events are removed below.
        List<ExpandableData> events = ExpandableDataManager.getDashboardEvents(agenda_items, data.getMap_areas());

        // Events currently in progress are dropped from the list handed to the adapter
        for (Iterator<Event> iterator = agenda_items.iterator(); iterator.hasNext(); ) {
            Event event = iterator.next();
            // setProgress must run before getProgressTime is read. Only values strictly between 0
            // and 100 cause removal, so an event at 50 is dropped while events at 0 or 100 stay.
            event.setProgress();
            if(event.getProgressTime() > 0 && event.getProgressTime() < 100){
                iterator.remove();
            }
        }

        expandableAdapter.setEvents(agenda_items);

        return events;
    }

    @Override
    public boolean canRemoveEvent(){
        return true;
    }

    @Override
    public boolean showSearchLayout(){
        return false;
    }
}
