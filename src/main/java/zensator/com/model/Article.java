/*
 * Presents a news article (title, datetime, photo_url) as a ReadItem by overriding its display
 * hooks: getName returns the title, getImage returns the photo URL, and isHas_content is fixed to
 * true.
 */
package zensator.com.model;

import zensator.com.R;

public class Article extends ReadItem {

    public Article() {
    }

    String title;
    String datetime;
    String photo_url;

    public String getTitle() {
        return title;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    @Override
    public String getImage() {
        return photo_url;
    }

    @Override
    public boolean isHas_content() {
        return true;
    }

    @Override
    public String getName() {
        return title;
    }

    /**
     * This method and getVote_read_method return fixed strings, "articles" and "Article", distinct
     * from the agenda item pair.
     */
    @Override
    public String getRead_method() {
        return "articles";
    }

    @Override
    public String getVote_read_method() {
        return "Article";
    }

    @Override
    public int getHeader_image() {
        return R.drawable.icon_header_news;
    }

    @Override
    public int getHeader_title() {
        return R.string.article;
    }

    /**
     * Returns -1 in place of a resource id, as getEmpty_content does too.
     */
    @Override
    public int getEmpty_title() {
        return -1;
    }

    @Override
    public int getEmpty_content() {
        return -1;
    }

    @Override
    public int getPlace_holder_image() {
        return R.drawable.placeholder_news;
    }

    @Override
    public int getPage_title_resource() {
        return R.string.news;
    }
}
