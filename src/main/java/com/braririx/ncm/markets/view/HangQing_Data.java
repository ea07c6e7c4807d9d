/*
 * Holds one market news item as seven strings read through getters only; there are no setters.
 * Implementing Serializable lets the item be written with Java serialization, for example as an
 * Intent extra.
 */
package com.braririx.ncm.markets.view;

import java.io.Serializable;

/**
 * One market news item (nid, title, summary, time, picture, source).
 */
public class HangQing_Data implements Serializable {
    private String nid;
    private String title;
    private String summary;
    private String time;
    private String pic;
    private String img;
    private String source;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getPic() {
        return pic;
    }

    public String getImg() {
        return img;
    }

    public String getSource() {
        return source;
    }
}
