package zensator.com.fragments.map.library;

/**
 * Told by MapView whether the bitmap handed to loadMap could be shown.
 */
public interface MapViewListener {
    /**
     * The map is shown at its fit zoom, so points can be placed and centred.
     */
    void onMapLoadSuccess();

    /**
     * The bitmap was null or empty.
     */
    void onMapLoadFail();
}
