// Stand-in for the XVolley library's XVolley: the entry point that starts GET and POST request builders (requests run on OkHttp).
package com.study.xuan.xvolleyutil.base;

import android.content.Context;

import com.study.xuan.xvolleyutil.build.GetBuilder;
import com.study.xuan.xvolleyutil.build.PostBuilder;

import okhttp3.OkHttpClient;

public class XVolley {

    private static XVolley sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    private XVolley() {
    }

    /** Sets the library up; later calls keep the first instance. */
    public static synchronized XVolley create(Context context) {
        if (sInstance == null) sInstance = new XVolley();
        return sInstance;
    }

    public static synchronized XVolley getInstance() {
        if (sInstance == null) sInstance = new XVolley();
        return sInstance;
    }

    public GetBuilder doGet() {
        return new GetBuilder(mClient);
    }

    public PostBuilder doPost() {
        return new PostBuilder(mClient);
    }
}
