/*
 * Wraps a single file URL as a ReadItem. The URL doubles as the image, and both the name and the
 * page title are the file name that URLUtil.guessFileName derives from it, with no content
 * disposition or MIME type given.
 */
package zensator.com.model;

import android.webkit.URLUtil;

import zensator.com.R;

public class Attachment extends ReadItem {
    String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getPage_title() {
        return URLUtil.guessFileName(url, null, null);
    }

    @Override
    public String getName() {
        return URLUtil.guessFileName(url, null, null);
    }

    @Override
    public boolean isHas_content() {
        return true;
    }

    @Override
    public String getRead_method() {
        return "attachment";
    }

    @Override
    public String getImage() {
        return url;
    }

    @Override
    public int getHeader_image() {
        return R.drawable.a_attachment_icon;
    }

    @Override
    public int getHeader_title() {
        return R.string.attachments;
    }

    /**
     * Returns -1 instead of a resource id; the page title text comes from getPage_title.
     */
    @Override
    public int getPage_title_resource() {
        return -1;
    }

    @Override
    public int getPlace_holder_image() {
        return R.drawable.placeholder_attachment;
    }
}
