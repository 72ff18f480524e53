package zensator.com.fragments.map.library.layer;

/**
 * A point in geographic coordinates: x is the longitude, y the latitude.
 */
public class PointG {
    public double x;
    public double y;

    public PointG(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
