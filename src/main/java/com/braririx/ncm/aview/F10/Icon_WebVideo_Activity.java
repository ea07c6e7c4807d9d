package com.braririx.ncm.aview.F10;

import android.os.Bundle;

import com.braririx.ncm.aview.tougu.WebVideo_TwoActivity;

/**
 * A home feature icon's page (extra "url", a path of the lesson web app). It is the course page
 * screen: WebVideo_TwoActivity loads UrlTools.lessons_cpf10 + path with the user's id, phone and
 * product appended.
 */
public class Icon_WebVideo_Activity extends WebVideo_TwoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("strs_url", pagePath());
        super.onCreate(savedInstanceState);
    }

    /**
     * The page path, ending in a query that "&userid=…" can follow.
     */
    protected String pagePath() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        return url.contains("?") ? url : url + "?";
    }
}
