/*
 * Shows a web page in a WebView and lets the page play video fullscreen. onCreate inflates the
 * layout, reads the "my_collection" set from mPreferences and calls initWebView, which reads the
 * url and str_title extras, hides the bottom bar, configures settings and clients and starts the
 * load. When the page asks for fullscreen video, showCustomView puts its view in a black
 * FullscreenHolder over the window and turns to landscape; hideCustomView reverses that.
 * customView is the shared state that decides whether the back key closes the video, steps back in
 * web history or closes the activity.
 */
package com.braririx.ncm.aview.ZiXun_Consult;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.comm.BaseActivity;

import java.util.HashSet;

public class Collect_WebVideoActivity extends BaseActivity {

    private WebView webView;

    /**
     * Non-null exactly while a fullscreen video view is attached; showCustomView, hideCustomView
     * and onKeyUp all branch on it.
     */
    private View customView;

    private FrameLayout fullscreenContainer;
    /**
     * One full-size layout shared by the video view inside the holder and by the holder inside the
     * window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Kept from showCustomView so hideCustomView can tell the WebView its fullscreen view has been
     * dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String url;
    private Home_News_Context_Data data;
    private String str_title;
    private ImageView tetle_back;
    private TextView tetle_text;
    private Button bt_collect;
    private String mCollectItem;
    private HashSet<String> mCollect;

    private LinearLayout ll_bottom_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_xinwen_web);
        webView = (WebView) findViewById(R.id.webView);
        // Reads the set stored under "my_collection", passing a new empty set as the default.
        mCollect = (HashSet<String>) mPreferences.getStringSet("my_collection", new HashSet<String>());
        initWebView();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reloads the current page every time the activity stops, so returning to it starts a
        // fresh load of the page.
        webView.reload();
    }


    public void initWebView() {
        url = getIntent().getStringExtra("url");
        str_title = getIntent().getStringExtra("str_title");

        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText(str_title);

        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        // The same layout is used by News_WebVideoActivity; this screen hides its bottom bar
        // entirely.
        ll_bottom_bar.setVisibility(View.GONE);

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static UrlTools.panduan before closing; the back key handled in
                // onKeyUp finishes without changing it.
                UrlTools.panduan = false;
                finish();
            }
        });

        WebChromeClient chromeClient = new WebChromeClient();


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设定支持viewport
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小

        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setSupportZoom(true); // 设定缩放功能
        webSettings.setLoadWithOverviewMode(true); // 设定自适应屏幕
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设定缓冲方法

        webView.getSettings().setDomStorageEnabled(true);

        // 设定缓冲大小
        long appCacheMaxSize = 1024 * 1024 * 8;
        // 1024 * 1024 * 8 gives 8,388,608 bytes, an 8 MiB limit for the cache kept in the app's
        // cache directory below.
        webView.getSettings().setAppCacheMaxSize(appCacheMaxSize);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // A WebView keeps only the last WebChromeClient set, so the anonymous client installed
        // further down replaces this one and is the one that receives the video callbacks.
        webView.setWebChromeClient(chromeClient);

        webView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation, whatever its scheme, is loaded in this same WebView, and
                // returning true stops the system from handling it elsewhere.
                webView.loadUrl(url);
                return true;

            }

        };

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {

            // 视频加载时显示的视图
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(Collect_WebVideoActivity.this);
                frameLayout
                        .setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            // 视频播放时的回调函数
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            // 视频播放结束的回调函数
            public void onHideCustomView() {
                hideCustomView();
            }

        });

        // The first load starts only after the settings and both clients are in place, so it
        // already uses them.
        webView.loadUrl(url);
    }

    /**
     * Otherwise the view is wrapped in a FullscreenHolder and added over everything in the decor
     * view, which is cast to FrameLayout, then the screen turns landscape with the system bars
     * hidden where the SDK allows.
     */
    private void showCustomView(View view,
                                WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Returns at once when nothing is fullscreen, so a repeated call does nothing. Otherwise it
     * restores portrait and the system bars, removes the holder, clears both fields so the back
     * key and a later showCustomView see the normal state, and only then reports the dismissal to
     * the WebView.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * When visible is true, the screen is forced to portrait and FLAG_FULLSCREEN (flag is 0 there)
     * and the system UI flags are cleared. Otherwise the screen is forced to landscape. SDK 12 to
     * 18 takes the first branch, 19 and up gets the immersive flags, and 11 or lower only changes
     * orientation.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (visible) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The mask limits the change to FLAG_FULLSCREEN, leaving every other window flag as it
            // was.
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT > 11) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }


    /**
     * 自定义一个用于装全屏Video视图的容器类
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // Black background so any area the video does not cover shows black instead of the
            // page underneath.
            this.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled in a fixed order: leave fullscreen video first, else go back in page
        // history, else close the activity; in all three cases the key is consumed, while other
        // keys go to the default handling.
        switch (keyCode) {
            //监听返回键
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    //关闭全屏播放
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 去掉标题栏
     */
    @Override
    protected void hideActionBar() {
        // Any exception, such as a null from getSupportActionBar, is swallowed so the screen still
        // opens with whatever action bar it has.
        try {
            ActionBar ab = getSupportActionBar();
            ab.setDisplayShowTitleEnabled(false);//隐藏标题栏
            ab.setDisplayShowHomeEnabled(false);//隐藏图标
            ab.hide();//隐藏ActionBar
        } catch (Exception e) {
        }

    }

}
