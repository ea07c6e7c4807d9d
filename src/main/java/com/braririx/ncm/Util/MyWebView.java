/*
 * A WebView subclass with only the two standard constructors, so it can be created in code or
 * inflated from a layout.
 */
package com.braririx.ncm.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of a live-cast post page.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
