package com.braririx.ncm.aview.F10;

import com.braririx.ncm.news.Util.ShuJuUtil;

/**
 * A feature icon whose page is for users logged in with a phone number (isLogin is not "true"):
 * guests (UserType "1" or "2") get the login prompt instead of the page.
 */
public class Icon_WebVido_Login_Activity extends Icon_WebVideo_Activity {

    @Override
    public void initWebView() {
        String userType = mPreferences.getString("UserType", "");
        if (userType.equals("1") || userType.equals("2")) {
            new ShuJuUtil().getTK(this, "请登录手机号访问!");
        } else {
            super.initWebView();
        }
    }
}
