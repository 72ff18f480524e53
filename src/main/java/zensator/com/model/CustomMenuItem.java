/*
 * Extends MenuItem with a badge count and a custom-font flag, and works out the text and icon a
 * menu row shows. Items are built either by copying another MenuItem's fields or from just a Type.
 * badgeCount defaults to 0 and customFont to false unless a constructor sets them.
 */
package zensator.com.model;

import android.content.res.Resources;

public class CustomMenuItem extends MenuItem {

    int badgeCount;
    boolean customFont;

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setCustomFont(boolean customFont) {
        this.customFont = customFont;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isCustomFont() {
        return customFont;
    }

    /**
     * Copies the id, type, title, article category, article and custom URL from item; the copy has
     * no badge and customFont is false.
     */
    public CustomMenuItem(MenuItem item) {
        super(item.id, item.type, item.title, item.articles_category, item.article, item.custom_url);
    }

    public CustomMenuItem(MenuItem item, int badgeCount) {
        super(item.id, item.type, item.title, item.articles_category, item.article, item.custom_url);
        this.badgeCount = badgeCount;
    }

    public CustomMenuItem(Type type, int badgeCount) {
        super(type);
        this.badgeCount = badgeCount;
    }

    public CustomMenuItem(Type type, int badgeCount, boolean customFont) {
        super(type);
        this.badgeCount = badgeCount;
        this.customFont = customFont;
    }

    public CustomMenuItem(Type type) {
        super(type);
    }

    public CustomMenuItem(Type type, boolean customFont) {
        super(type);
        this.customFont = customFont;
    }

    /**
     * Picks the first available label: the article category's title, then the article's title,
     * then this item's own title, then the Type's localized name; a missing Type, or all of these
     * being null, gives an empty string.
     */
    public String getVisibleName(Resources resources) {
        if (getArticles_category() != null && getArticles_category().getTitle() != null) {
            return getArticles_category().getTitle();
        } else if (getArticle() != null && getArticle().getTitle() != null) {
            return getArticle().getTitle();
        } else {
            if (getType() != null) {
                if (getTitle() != null) {
                    return getTitle();
                } else {
                    return getType().getName(resources) != null ? getType().getName(resources) : "";
                }
            }
        }

        return "";
    }

    /**
     * Returns the Type's icon name, falling back to "indicator_disclosure" when the type or its
     * icon name is null.
     */
    public String getVisibleIcon() {
        return getType() != null && getType().getIconName() != null ? getType().getIconName() : "indicator_disclosure";
    }
}
