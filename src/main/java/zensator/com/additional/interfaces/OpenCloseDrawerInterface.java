package zensator.com.additional.interfaces;

/**
 * Told when a drawer opens or closes, or when a zoomable image is tapped.
 */
public interface OpenCloseDrawerInterface {
    void onOpenClose();
}
