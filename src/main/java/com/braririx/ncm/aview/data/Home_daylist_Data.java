package com.braririx.ncm.aview.data;

/**
 * 每日课程 (result of the lesson service's daylist). firstView and id go to
 * WebVideo_Home_HFActivity as the extras FirstView and VideoNum.
 */
public class Home_daylist_Data {
    private String adminName;
    private String firstView;
    private String id;
    private String img;
    private String name;

    public String getAdminName() {
        return adminName;
    }

    public String getFirstView() {
        return firstView;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
