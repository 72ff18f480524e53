/*
 * Holds map areas and exhibitor categories together, read only through getters.
 */
package zensator.com.model;

import java.util.List;

public class Exhibitors {
    List<MapArea> map_areas;
    List<MapCategory> exhibitors_categories;

    public List<MapArea> getMap_areas() {
        return map_areas;
    }

    public List<MapCategory> getExhibitors_categories() {
        return exhibitors_categories;
    }
}
