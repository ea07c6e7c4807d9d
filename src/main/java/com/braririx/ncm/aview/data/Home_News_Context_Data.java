package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * 资讯条目 (news of Article/getPlatelist and items of Article/XinWen/page). Passed whole to
 * News_WebVideoActivity as the extra "data", so it is Serializable.
 */
public class Home_News_Context_Data implements Serializable {
    private String jNewId;
    private String title;
    private String htmlUrl;
    private String htmlUrl2;
    private String imgUrl;
    private String tag;
    private String createTime;

    public String getjNewId() {
        return jNewId;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getHtmlUrl2() {
        return htmlUrl2;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getCreateTime() {
        return createTime;
    }
}
