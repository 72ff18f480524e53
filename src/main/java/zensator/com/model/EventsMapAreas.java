/*
 * Groups a list of Event agenda items with a list of MapArea entries, each exposed through a plain
 * setter and getter pair.
 */
package zensator.com.model;

import java.util.List;

public class EventsMapAreas {
    List<Event> agenda_items;
    List<MapArea> map_areas;

    public void setAgenda_items(List<Event> agenda_items) {
        this.agenda_items = agenda_items;
    }

    public void setMap_areas(List<MapArea> map_areas) {
        this.map_areas = map_areas;
    }

    public List<Event> getAgenda_items() {
        return agenda_items;
    }

    public List<MapArea> getMap_areas() {
        return map_areas;
    }
}
