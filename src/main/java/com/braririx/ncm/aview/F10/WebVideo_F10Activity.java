package com.braririx.ncm.aview.F10;

/**
 * The stock search page of the lesson web app, opened from the home search box.
 */
public class WebVideo_F10Activity extends Icon_WebVideo_Activity {

    @Override
    protected String pagePath() {
        return "/#/pages/stock/search?";
    }
}
