package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * 首页功能图标 (icons of Article/getCigIconlist). isLogin is text: only "true" opens the page
 * without the phone-login check.
 */
public class Home_CigIcon_Two_Data implements Serializable {
    private String icon;
    private String isLogin;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
