package com.braririx.ncm.aview.ZiXun_Consult;

import android.os.Bundle;

/**
 * A column article's page: callers pass its address as the extra "cid" and its title as
 * "str_title"; shown like a collected article.
 */
public class LanMu_WebVideoActivity extends Collect_WebVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("cid"));
        super.onCreate(savedInstanceState);
    }
}
