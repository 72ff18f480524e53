/*
 * Holds an image reference and a URL for one banner.
 */
package zensator.com.model;

public class Banner {
    String image;
    String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
