/*
 * Holds a map area's descriptive data together with the geographic positions of the four corners
 * of its map image, and turns those into image-pixel positions and routes. getGeoMapPosition tests
 * a latitude/longitude against the corner polygon and, when the point is inside, scales its
 * perpendicular distances from the left and top edges to map_width and map_height. getPath lays a
 * grid of obstacle_size-pixel cells over the image and marks obstacle cells. It flood-fills the
 * walkable region from path_point_coordinates with PATH, snaps the start and end cells onto that
 * region with findNearestPointOnPath, and asks AStar for the route between them. Each getPath call
 * builds its grid afresh, so only the fields set through the setters carry over between calls.
 */
package zensator.com.model;

import android.content.Context;
import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import zensator.com.R;
import zensator.com.fragments.map.library.GeoGeometry;
import zensator.com.fragments.map.library.layer.AStar;
import zensator.com.fragments.map.library.layer.PointG;

public class MapArea {

    /**
     * Cell value that floodFild writes into every cell reachable from the path seed, and the only
     * value findNearestPointOnPath accepts. It differs from 0 (unvisited) and 3 (obstacle), so the
     * fill never revisits a cell and never passes through obstacles.
     */
    public static final int PATH = 9;
    int id;
    String name;
    String description;
    String details;
    Address address;
    String map_url;
    List<MapCategory> map_categories;

    int map_height;
    int map_width;
    double lat_left_top_corner;
    double lon_left_top_corner;
    double lat_left_bottom_corner;
    double lon_left_bottom_corner;
    double lat_right_top_corner;
    double lon_right_top_corner;
    double lat_right_bottom_corner;
    double lon_right_bottom_corner;
    boolean is_outdoor_map;
    /**
     * Obstacle cells as "x:y" strings of grid indices. getPath splits each one on ':' and marks
     * grid[x][y], and it also hands the raw list to AStar.
     */
    List<String> obstacles;
    /**
     * Side of one grid cell in image pixels. The grid size uses integer division, so a 1020 x 600
     * map with size 50 gives 20 x 12 cells and the leftover 20 pixels get no column.
     */
    int obstacle_size = 50;
    /**
     * Seed cell of the walkable region as "x:y" grid indices. getPath needs it to be non-null and
     * inside the grid.
     */
    String path_point_coordinates;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDetails() {
        return this.details;
    }

    public Address getAddress() {
        return this.address;
    }

    public String getMap_url() {
        return this.map_url;
    }

    public List<MapCategory> getMap_categories() {
        return this.map_categories;
    }

    public int getMap_height() {
        return this.map_height;
    }

    public int getMap_width() {
        return this.map_width;
    }

    public double getLat_left_top_corner() {
        return this.lat_left_top_corner;
    }

    public double getLon_left_top_corner() {
        return this.lon_left_top_corner;
    }

    public double getLat_left_bottom_corner() {
        return this.lat_left_bottom_corner;
    }

    public double getLon_left_bottom_corner() {
        return this.lon_left_bottom_corner;
    }

    public double getLat_right_top_corner() {
        return this.lat_right_top_corner;
    }

    public double getLon_right_top_corner() {
        return this.lon_right_top_corner;
    }

    public double getLat_right_bottom_corner() {
        return this.lat_right_bottom_corner;
    }

    public double getLon_right_bottom_corner() {
        return this.lon_right_bottom_corner;
    }

    public boolean is_outdoor_map() {
        return this.is_outdoor_map;
    }

    public List<String> getObstacles() {
        return this.obstacles;
    }

    public int getObstacle_size() {
        return this.obstacle_size;
    }

    public String getPath_point_coordinates() {
        return this.path_point_coordinates;
    }

    /**
     * Returns null when (lat, lng) lies outside the corner polygon, and otherwise a point named
     * with the my_location string at the matching image pixel. Both distances below are absolute
     * values, so a point beyond the left or top edge would also get a positive offset; the
     * containment test is what rules such points out.
     */
    public MapPoint getGeoMapPosition(Context context, double lat, double lng) {

        // Corner arrays hold {longitude, latitude} and are listed in outline order: left-top,
        // right-top, right-bottom, left-bottom.
        double lt[] = {lon_left_top_corner, lat_left_top_corner};
        double rt[] = {lon_right_top_corner, lat_right_top_corner};
        double rb[] = {lon_right_bottom_corner, lat_right_bottom_corner};
        double lb[] = {lon_left_bottom_corner, lat_left_bottom_corner};

        PointG lTPoint = new PointG(lon_left_top_corner, lat_left_top_corner);
        PointG rTPoint = new PointG(lon_right_top_corner, lat_right_top_corner);
        PointG rBPoint = new PointG(lon_right_bottom_corner, lat_right_bottom_corner);
        PointG lBPoint = new PointG(lon_left_bottom_corner, lat_left_bottom_corner);
        PointG pointG = new PointG(lng, lat);
        MapPoint myLocationMapPoint = null;
        boolean isPointinPolygone = GeoGeometry.polygonContains(lat, lng, lt, rt, rb, lb);
        if (isPointinPolygone) {

            // Edge lengths are measured in raw degrees, with longitude as x, latitude as y and no
            // projection. PX and PY use the same units, so only the ratios matter.
            double realWidthPolygon = Math.sqrt(Math.pow(rTPoint.x - lTPoint.x, 2) + Math.pow(rTPoint.y - lTPoint.y, 2));
            float realHeightPolygon = (float) Math.sqrt(Math.pow(lBPoint.x - lTPoint.x, 2) + Math.pow(lBPoint.y - lTPoint.y, 2));

            // Coefficients A, B, C of the top edge (left-top to right-top) as the line Ax + By + C
            // = 0. The PT* values below do the same for the left edge.
            double PLA = lTPoint.y - rTPoint.y;
            double PLB = rTPoint.x - lTPoint.x;
            double PLC = lTPoint.x * rTPoint.y - rTPoint.x * lTPoint.y;

            double PTA = lTPoint.y - lBPoint.y;
            double PTB = lBPoint.x - lTPoint.x;
            double PTC = lTPoint.x * lBPoint.y - lBPoint.x * lTPoint.y;

            // PX is the point's distance from the left edge and PY its distance from the top edge,
            // each computed as |Ax + By + C| / sqrt(A² + B²).
            double PX = (Math.abs(PTA * pointG.x + PTB * pointG.y + PTC)) / Math.sqrt(Math.pow(PTA, 2) + Math.pow(PTB, 2));

            double PY = (Math.abs(PLA * pointG.x + PLB * pointG.y + PLC)) / Math.sqrt(Math.pow(PLA, 2) + Math.pow(PLB, 2));

            // Worked example: corners lT (0,1), rT (2,1), lB (0,0), map 400 x 200, point lon 1,
            // lat 0.5. Then PX = 1, PY = |2·0.5 − 2| / 2 = 0.5, width 2 and height 1, so the pixel
            // is (1/2·400, 0.5/1·200) = (200, 100).
            float mapxPosition = (float) ((PX / realWidthPolygon) * map_width);
            float mapyPosition = (float) ((PY / realHeightPolygon) * map_height);

            myLocationMapPoint = new MapPoint();
            myLocationMapPoint.setName(context.getString(R.string.my_location));
            myLocationMapPoint.setMap_x(mapxPosition);
            myLocationMapPoint.setMap_y(mapyPosition);
        }


        return myLocationMapPoint;
    }


    /**
     * Arguments come destination first, then origin, both in image pixels. The result is the
     * origin cell's centre, then the points AStar.getPath(size) yields, then the destination
     * cell's centre. AStar receives the snapped destination cell first and the snapped origin cell
     * second.
     */
    public List<PointF> getPath(float toX, float toY, float fromX, float fromY) {
        int size = getObstacle_size();
        // The grid is [columns][rows], indexed by x then y. Cells start at 0 and obstacles get 3.
        int[] dimension = {getMap_width() / size, getMap_height() / size};
        int[][] obstacles = new int[dimension[0]][dimension[1]];
        if (getObstacles() != null && getObstacles().size() > 0) {
            for (String item : getObstacles()) {
                String[] point = item.split(":");
                obstacles[Integer.parseInt(point[0])][Integer.parseInt(point[1])] = 3;
            }
        }

        // The fill only recolours cells still at 0, so obstacles (3) bound the walkable region.
        // The seed cell itself is set to PATH whatever it held before.
        String[] point = path_point_coordinates.split(":");
        floodFild(Integer.parseInt(point[0]), Integer.parseInt(point[1]), 0, PATH, obstacles);

        // Pixels become a cell by truncating division and then go back to the cell centre: fromX
        // 130 with size 50 gives cell 2 and x = (2 + 0.5)·50 = 125.
        int xFrom = (int) (fromX / size);
        int yFrom = (int) (fromY / size);
        //noinspection SuspiciousNameCombination
        PointF pathStart = new PointF((float) ((xFrom + 0.5) * size), (float) ((yFrom + 0.5) * size));
        Pair<Integer, Integer> xyFrom = findNearestPointOnPath(xFrom, yFrom, obstacles);

        int xTo = (int) (toX / size);
        int yTo = (int) (toY / size);
        PointF pathEnd = new PointF((float) ((xTo + 0.5) * size), (float) ((yTo + 0.5) * size));
        Pair<Integer, Integer> xyTo = findNearestPointOnPath(xTo, yTo, obstacles);

        List<PointF> result = new ArrayList<>();
        result.add(pathStart);
        // AStar gets the obstacle strings rather than the flood-filled grid, so the PATH marks
        // only decide where the two endpoints snap.
        result.addAll(new AStar(dimension[0], dimension[1], xyTo.first, xyTo.second, xyFrom.first, xyFrom.second, getObstacles()).getPath(size));
        result.add(pathEnd);
        return result;
    }

    /**
     * Clamps the cell into the grid and returns it if it is PATH. Otherwise it scans only along
     * the cell's row and column at distance 1, 2, ..., checking left, right, up and down in that
     * order, and takes the first PATH cell. The scan goes on until every direction has left the
     * grid, and if nothing was found the result is (0, 0).
     */
    private Pair<Integer, Integer> findNearestPointOnPath(int fromX, int fromY, int[][] obstacles) {
        int resultX = 0;
        int resultY = 0;

        // Worked example: on a 20 x 12 grid, (25, -3) clamps to (19, 0) before the PATH test.
        int maxX = obstacles.length;
        int maxY = obstacles[0].length;

        if (fromX < 0) fromX = 0;
        else if (fromX >= maxX) fromX = maxX - 1;
        if (fromY < 0) fromY = 0;
        else if (fromY >= maxY) fromY = maxY - 1;
        if (obstacles[fromX][fromY] == PATH)
            return new Pair<>(fromX, fromY);

        int mx = obstacles.length - 1;
        int my = obstacles[0].length - 1;

        int i = 1;
        boolean foundLeft = false;
        boolean foundRight = false;
        boolean foundTop = false;
        boolean foundBottom = false;
        // Each pass checks the four cells at distance i. A flag turns true only once its direction
        // has run off the grid, so a miss costs as many passes as the distance to the farthest
        // edge.
        while (!foundLeft || !foundRight || !foundTop || !foundBottom) {
            int x = fromX - i;
            if (x >= 0 && obstacles[x][fromY] == PATH) {
                resultX = x;
                resultY = fromY;
                break;
            } else if (x < 0) foundLeft = true;
            x = fromX + i;
            if (x <= mx && obstacles[x][fromY] == PATH) {
                resultX = x;
                resultY = fromY;
                break;
            } else if (x > mx) foundRight = true;
            int y = fromY - i;
            if (y >= 0 && obstacles[fromX][y] == PATH) {
                resultX = fromX;
                resultY = y;
                break;
            } else if (y < 0) foundTop = true;
            y = fromY + i;
            if (y <= my && obstacles[fromX][y] == PATH) {
                resultX = fromX;
                resultY = y;
                break;
            } else if (y > my) foundBottom = true;
            i++;
        }


        return new Pair<>(resultX, resultY);
    }

    // Iterative flood fill: recolours every cell reachable from (x, y) that has oldColor.
    private static void floodFild(int x, int y, int oldColor, int newColor, int[][] arr) {

        // One slot per cell is enough because a cell is recoloured before it is pushed. It can
        // therefore never be pushed twice while newColor differs from oldColor.
        int[][] stack = new int[arr.length * arr[0].length][2];

        int mx = arr.length - 1;
        int my = arr[0].length - 1;

        stack[0][0] = x;
        stack[0][1] = y;
        arr[x][y] = newColor;

        // -1 means empty and ends the loop.
        int top = 0;
        while (top >= 0) {
            x = stack[top][0];
            y = stack[top][1];
            // Pop first, then push the four side neighbours (no diagonals) that still hold
            // oldColor. The visiting order does not change which cells end up filled.
            top--;
            if (x > 0) {
                if (arr[x - 1][y] == oldColor) {
                    arr[x - 1][y] = newColor;
                    top++;
                    stack[top][0] = (x - 1);
                    stack[top][1] = y;
                }
            }
            if (x < mx) {
                if (arr[x + 1][y] == oldColor) {
                    arr[x + 1][y] = newColor;
                    top++;
                    stack[top][0] = (x + 1);
                    stack[top][1] = y;
                }
            }
            if (y > 0) {
                if (arr[x][y - 1] == oldColor) {
                    arr[x][y - 1] = newColor;
                    top++;
                    stack[top][0] = x;
                    stack[top][1] = (y - 1);
                }
            }
            if (y < my) {
                if (arr[x][y + 1] == oldColor) {
                    arr[x][y + 1] = newColor;
                    top++;
                    stack[top][0] = x;
                    stack[top][1] = (y + 1);
                }
            }
        }
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat_left_bottom_corner(double lat_left_bottom_corner) {
        this.lat_left_bottom_corner = lat_left_bottom_corner;
    }

    public void setLat_left_top_corner(double lat_left_top_corner) {
        this.lat_left_top_corner = lat_left_top_corner;
    }

    public void setLat_right_bottom_corner(double lat_right_bottom_corner) {
        this.lat_right_bottom_corner = lat_right_bottom_corner;
    }

    public void setLat_right_top_corner(double lat_right_top_corner) {
        this.lat_right_top_corner = lat_right_top_corner;
    }

    public void setLon_left_bottom_corner(double lon_left_bottom_corner) {
        this.lon_left_bottom_corner = lon_left_bottom_corner;
    }

    public void setLon_left_top_corner(double lon_left_top_corner) {
        this.lon_left_top_corner = lon_left_top_corner;
    }

    public void setLon_right_bottom_corner(double lon_right_bottom_corner) {
        this.lon_right_bottom_corner = lon_right_bottom_corner;
    }

    public void setLon_right_top_corner(double lon_right_top_corner) {
        this.lon_right_top_corner = lon_right_top_corner;
    }

    public void setMap_categories(List<MapCategory> map_categories) {
        this.map_categories = map_categories;
    }

    public void setMap_height(int map_height) {
        this.map_height = map_height;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public void setMap_width(int map_width) {
        this.map_width = map_width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObstacle_size(int obstacle_size) {
        this.obstacle_size = obstacle_size;
    }

    public void setObstacles(List<String> obstacles) {
        this.obstacles = obstacles;
    }

    public void setPath_point_coordinates(String path_point_coordinates) {
        this.path_point_coordinates = path_point_coordinates;
    }

    public void set_outdoor_map(boolean is_outdoor_map) {
        this.is_outdoor_map = is_outdoor_map;
    }

    /**
     * Collects category ids in list order. The result is an empty list, never null, when there are
     * no categories.
     */
    public List<Integer> getMapCategoryIds() {
        List<Integer> ids = new ArrayList<>();
        if (getMap_categories() != null && getMap_categories().size() > 0) {
            for (MapCategory item : getMap_categories()) {
                ids.add(item.getId());
            }
        }
        return ids;

    }
}
