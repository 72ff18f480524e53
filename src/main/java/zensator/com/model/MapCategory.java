package zensator.com.model;

import java.util.List;

import lombok.Getter;

/**
 * A category of map points, drawn in its own colour (#RRGGBB).
 */
@Getter
public class MapCategory {
    int id;
    String name;
    String color;
    List<MapPoint> map_points;
}
