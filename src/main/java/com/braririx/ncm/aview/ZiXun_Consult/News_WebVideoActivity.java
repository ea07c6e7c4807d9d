/*
 * Shows a news page in a WebView, lets the user add it to or remove it from the "my_collection"
 * set, and plays page video fullscreen. initWebView reads the url, str_title and data extras,
 * turns the data into a JSON string that serves as the page's key in that set, wires the collect
 * button and the back arrow, configures the WebView and starts the load. Custom link schemes from
 * the page are handled in the WebViewClient, and fullscreen video and the back key work through
 * customView as in Collect_WebVideoActivity.
 */
package com.braririx.ncm.aview.ZiXun_Consult;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.data.Home_News_Context_Data;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.HashSet;

public class News_WebVideoActivity extends BaseActivity {

    private WebView webView;

    private View customView;

    private FrameLayout fullscreenContainer;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback customViewCallback;

    private String url;
    private Home_News_Context_Data data;
    private String str_title;
    private ImageView tetle_back;
    private TextView tetle_text;
    private Button bt_collect;
    /**
     * JSON text of the current item; membership in mCollect is by exact string equality, so the
     * same article with any differing field, say another createTime, counts as a separate entry.
     */
    private String mCollectItem;
    /**
     * In-memory set read in onCreate; execCollect edits it and hands the whole set back to
     * mPreferences under the same key.
     */
    private HashSet<String> mCollect;
    private ShuJuUtil mShuJuUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_xinwen_web);
        webView = (WebView) findViewById(R.id.webView);
        mShuJuUtil = new ShuJuUtil();
        mCollect = (HashSet<String>) mPreferences.getStringSet("my_collection", new HashSet<String>());

        // Sets the hardware acceleration bit for this window, the mask restricting the change to
        // that bit, before initWebView starts loading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        initWebView();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reloads the page whenever the activity stops.
        webView.reload();
    }


    public void initWebView() {
        url = getIntent().getStringExtra("url");
        str_title = getIntent().getStringExtra("str_title");
        // The caller must supply a Home_News_Context_Data under "data"; without it the log lines
        // and the CollectItem construction below dereference null and onCreate fails.
        data = (Home_News_Context_Data) getIntent().getSerializableExtra("data");

        Log.e("TAG", "111111111data.getHtmlUrl()====================" + data.getHtmlUrl2());
        Log.e("TAG", "111111111data.getImgUrl()====================" + data.getImgUrl());
        Log.e("TAG", "111111111data.getTag()====================" + data.getTag());
        Log.e("TAG", "111111111data.getTag()====================" + data.getTag());
        // Built from getjNewId, getTitle, getHtmlUrl, getImgUrl, getTag and getCreateTime in that
        // order; the resulting string is the value looked up and stored in mCollect.
        mCollectItem = CollectItem.toJSON(new CollectItem(data.getjNewId(), data.getTitle(), data.getHtmlUrl(), data.getImgUrl(), data.getTag(), data.getCreateTime()));
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText(str_title);

        bt_collect = (Button) findViewById(R.id.bt_collect);
        // Called only once bt_collect and mCollectItem are both assigned, since updateCollect
        // reads both.
        updateCollect();

        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        bt_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execCollect();
            }
        });

        tetle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        webView.getSettings().setAppCacheMaxSize(appCacheMaxSize);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebChromeClient(chromeClient);

        webView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", "返回  ============="+url);

                // http and https links load inside this WebView; the branches below handle the
                // page's own schemes, and every path returns true, so no link is passed on to
                // another app.
                if(url.startsWith("http://") || url.startsWith("https://")){
                    // 自己请求
                    webView.loadUrl(url);
                    return true;
                }

                if(url.startsWith("leavehome://")){
                    return true;
                }

                if(url.startsWith("backapp://")) {
                    finish();
                    return true;
                }

                if(url.startsWith("backlogin://")){
                    mShuJuUtil.getTK(News_WebVideoActivity.this,"请登录手机号访问!");
                    return true;
                }


                // Any other scheme, for example tel: or mailto:, is swallowed and nothing opens.
                return true;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels that load with no prompt, so a page with an
                // invalid certificate is not shown.
                handler.cancel();
            }
        };


        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient() {

            // 视频加载时显示的视图
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(News_WebVideoActivity.this);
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

        webView.loadUrl(url);
    }


    /**
     * 收藏操作
     */
    private void execCollect() {
        // Toggles membership of mCollectItem: for an item not yet saved it is added, MToast.toast
        // gets "已收藏" and the label changes to match; a second tap removes it again. Either way the
        // whole set is passed to mPreferences.setStringSet under "my_collection" before the label
        // is refreshed.
        if (isCollected()) {
            mCollect.remove(mCollectItem);
            MToast.toast(this, "已取消收藏");
        } else {
            mCollect.add(mCollectItem);
            MToast.toast(this, "已收藏");
        }
        mPreferences.setStringSet("my_collection", mCollect);
        updateCollect();
    }


    /**
     * The label follows isCollected, so this must run after every change to mCollect to stay in
     * step.
     */
    private void updateCollect() {
        if (isCollected()) {
            bt_collect.setText("已收藏");
        } else {
            bt_collect.setText("收藏");
        }
    }

    private boolean isCollected() {
        // Exact string lookup of the JSON key built in initWebView.
        if (mCollect.contains(mCollectItem)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Wraps the video view in a FullscreenHolder over the whole decor view, turns to landscape
     * with the system bars hidden, and records the view and callback that hideCustomView later
     * uses.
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
     * Returns at once when nothing is fullscreen; otherwise restores portrait and the bars,
     * detaches the holder, clears customView so onKeyUp falls back to history navigation, then
     * notifies the WebView through the saved callback.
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
     * Visible forces portrait and clears FLAG_FULLSCREEN and the system UI flags. Hidden forces
     * landscape, with the UI flags chosen by SDK level (12 to 18 or 19 and up).
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (visible) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The mask confines the change to FLAG_FULLSCREEN; other window flags, including the
            // hardware acceleration bit set in onCreate, stay as they are.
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
            // Black fill so areas around the video do not show the page beneath.
            this.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true consumes touches that reach the holder, keeping them from the page
            // underneath.
            return true;
        }

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes fullscreen video first, then steps back through page history, and finishes
        // the activity only when no history is left; the key is consumed in each case.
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


}
