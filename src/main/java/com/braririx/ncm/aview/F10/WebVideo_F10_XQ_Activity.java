package com.braririx.ncm.aview.F10;

/**
 * One stock's F10 page of the lesson web app (extra "str_code", the stock code). Callers check the
 * user's product before they open it.
 */
public class WebVideo_F10_XQ_Activity extends Icon_WebVideo_Activity {

    @Override
    protected String pagePath() {
        return "/#/pages/stock/detail?code=" + getIntent().getStringExtra("str_code");
    }
}
