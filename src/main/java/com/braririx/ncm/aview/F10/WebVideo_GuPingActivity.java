package com.braririx.ncm.aview.F10;

/**
 * The home page's "all ratings" and news-line pages: the extra "url" is a path of the lesson web
 * app, shown like a feature icon's page.
 */
public class WebVideo_GuPingActivity extends Icon_WebVideo_Activity {
}
