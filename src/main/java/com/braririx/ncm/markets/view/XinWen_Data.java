/*
 * Holds one news list item as five strings read through getters only. Unlike HangQing_Data, it has
 * no img or source and is not Serializable.
 */
package com.braririx.ncm.markets.view;

/**
 * 新闻列表项：{nid, title, summary, time, pic}
 */
public class XinWen_Data {
    private String nid;
    private String title;
    private String summary;
    private String time;
    private String pic;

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
}
