package zensator.com.fragments.map.library;

/**
 * Plane geometry on geographic coordinates.
 */
public class GeoGeometry {

    /**
     * Whether the point lies inside the polygon, by ray casting. Each polygon point is {longitude,
     * latitude}, in ring order; the ring is closed from the last point back to the first. A point
     * exactly on an edge may fall either way, and fewer than three points contain nothing.
     */
    public static boolean polygonContains(double latitude, double longitude, double[]... polygonPoints) {
        if (polygonPoints.length < 3) return false;
        boolean inside = false;
        for (int i = 0, j = polygonPoints.length - 1; i < polygonPoints.length; j = i++) {
            double xi = polygonPoints[i][0], yi = polygonPoints[i][1];
            double xj = polygonPoints[j][0], yj = polygonPoints[j][1];
            // The edge from j to i crosses the horizontal line through the point, to its right.
            if ((yi > latitude) != (yj > latitude)
                    && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
