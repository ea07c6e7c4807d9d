/*
 * Advert image entry; Serializable so lists of it can go into intent extras.
 */
package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * 首页广告图 (adverts of Article/getCigIconlist)
 */
public class Home_CigIcon_Three_Data implements Serializable {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
