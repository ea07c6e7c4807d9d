package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;

import com.braririx.ncm.comm.UrlActivity;

/**
 * A live cast's web page under its author's name: the generic web page screen (extras url, title).
 */
public class BaseWebActivity extends UrlActivity {

    public static void intentMe(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, BaseWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
