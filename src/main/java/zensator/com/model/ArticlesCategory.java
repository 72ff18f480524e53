/*
 * Read-only description of an article category: id, title, short text, photo URL and the boolean
 * sort_by_date.
 */
package zensator.com.model;

public class ArticlesCategory {

    public ArticlesCategory() {
    }

    int id;
    String title;
    String short_content;
    String photo_url;
    boolean sort_by_date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public boolean isSort_by_date() {
        return sort_by_date;
    }
}
