/*
 * Carousel image entry; Serializable so lists of it can go into intent extras.
 */
package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * 首页轮播图 (carousels of Article/getCigIconlist)
 */
public class Home_CigIcon_One_Data implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
