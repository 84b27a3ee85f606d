package com.daldetor.letitguide.model;

/**
 * An entry of the infos list: a title with a FontAwesome icon name that opens a page in the web
 * view.
 */
public class Info {

    private int id;
    private String title;
    /**
     * A FontAwesome icon name (the JSON key is "icon").
     */
    private String iconUrl;
    /**
     * The page this entry opens in the web view.
     */
    private String uri;
    private boolean privateContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the FontAwesome icon name, not a link; pass it where an icon name is expected.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPrivateContent(boolean privateContent) {
        this.privateContent = privateContent;
    }
}
