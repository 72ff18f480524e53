/*
 * Read-only gallery entry with an id, a name, details text and separate URLs for the full image
 * and its thumbnail.
 */
package zensator.com.model;

public class GalleryItem {
    int id;
    String details;
    String image_url;
    String name;
    String thumbnail_url;

    public int getId() {
        return id;
    }

    public String getDetails() {
        return details;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }
}
