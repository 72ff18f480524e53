/*
 * Plain holder for one menu entry: an id, a Type, a title, and an ArticlesCategory, Article and
 * custom URL, each with a setter and a getter.
 */
package zensator.com.model;

public class MenuItem {
    int id;
    Type type;
    String title;
    ArticlesCategory articles_category;
    Article article;
    String custom_url;

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setArticles_category(ArticlesCategory articles_category) {
        this.articles_category = articles_category;
    }

    public void setCustom_url(String custom_url) {
        this.custom_url = custom_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getId() {
        return this.id;
    }

    public Type getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public ArticlesCategory getArticles_category() {
        return this.articles_category;
    }

    public Article getArticle() {
        return this.article;
    }

    public String getCustom_url() {
        return this.custom_url;
    }


    /**
     * Sets only the type. The id stays 0, and the title, category, article and custom URL stay
     * null until they are set.
     */
    public MenuItem(Type type) {
        this.type = type;
    }

    /**
     * Sets every field in one call, and any of the reference arguments may be null.
     */
    public MenuItem(int id, Type type, String title, ArticlesCategory articles_category, Article article, String custom_url) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.articles_category = articles_category;
        this.article = article;
        this.custom_url = custom_url;
    }
}
