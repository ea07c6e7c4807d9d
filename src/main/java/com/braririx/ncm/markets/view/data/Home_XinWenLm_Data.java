package com.braririx.ncm.markets.view.data;

/**
 * A news column of the news tab: its id (sent as "id" of the page request) and title.
 */
public class Home_XinWenLm_Data {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
