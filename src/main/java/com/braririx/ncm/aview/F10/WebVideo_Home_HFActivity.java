/*
 * Shows a lesson video page in a WebView and passes it a JSON request, built from stored
 * preferences and intent extras, as a URL-encoded "data" query parameter. onCreate configures the
 * WebView and then calls initWebView, which builds the URL, installs a WebViewClient that
 * intercepts two custom URL schemes, and installs a WebChromeClient whose fullscreen callbacks go
 * to showCustomView and hideCustomView. Those two methods share customView, fullscreenContainer
 * and customViewCallback. A non-null customView marks fullscreen mode, and onKeyUp checks it so
 * that Back leaves fullscreen before it steps back through page history or finishes the activity.
 */
package com.braririx.ncm.aview.F10;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.utils.DesUtil;
import com.braririx.ncm.news.Util.ShuJuUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideo_Home_HFActivity extends BaseActivity {



    /**
     * Fills the parent in both dimensions; used both for the fullscreen holder in the decor view
     * and for the video view inside the holder.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private SharedPreferencesTool mSharedPreferencesTool;
    private ShuJuUtil mShuJuUtil;
    /**
     * Preference-backed fields are read once, when the activity object is constructed, so a stored
     * value changed later is seen only by a new instance; missing keys give "" here and 0 for uid.
     */
    private String THIRDID = MPreferences.getInstance(MyApplication.getInstance()).getString("thirdId", "");
    private String prd_LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    private TextView tetle_text;
    private ImageView tetle_back;
    private String str_url = "";
    private String str_title;
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);


    private WebView webView;
    String urls_two = "";
    String FirstView = "";
    String VideoNum = "";  //带过去的视频  第几个下标几级

    /**
     * Non-null only while a video is fullscreen; set by showCustomView and cleared by
     * hideCustomView.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * Set together with customView, so it is non-null whenever customView is non-null;
     * hideCustomView calls it to tell the page that fullscreen has ended.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private String UserType =  MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The override below swallows any exception, so a missing support action bar does not stop
        // onCreate.
        hideActionBar();
        setContentView(R.layout.activity_f10_web);

        webView = findViewById(R.id.webView);
        mSharedPreferencesTool = new SharedPreferencesTool(WebVideo_Home_HFActivity.this);
        mShuJuUtil = new ShuJuUtil();


        final WebChromeClient webChromeClient = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);


        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，我设的是8M
        String cacheDirPath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);


        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.getUserAgentString();

        webView.setWebChromeClient(webChromeClient);

        // Replaces the default user agent with a desktop Firefox string, so the loaded pages see a
        // desktop browser.
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:54.0) Gecko/20100101 Firefox/54.0");
        webView.setWebChromeClient(webChromeClient);


        // Reads the intent extras and installs a chrome client that handles fullscreen video in
        // place of the plain one set above.
        initWebView();


    }
    @Override
    protected void onStop() {
        super.onStop();
        webView.reload();
    }

    public static WebVideo_Home_HFActivity newInstance() {
        return new WebVideo_Home_HFActivity();
    }


    public void initWebView() {
        // A missing extra gives null, and org.json's put with a null value removes the key, so
        // "type" or "videoid" is then left out of the request.
        FirstView  =getIntent().getStringExtra("FirstView");
        VideoNum  =getIntent().getStringExtra("VideoNum");

        urls_two = UrlTools.lessons_cpf10+"/#/pages/lessons/video";
        // 创建json对象
        JSONObject jsonReq = new JSONObject();
        try {
            // When the stored level version is "600", thirdid is sent empty and prdid comes from
            // UrlTools.PRID; otherwise the stored thirdId is sent and the level version itself
            // becomes prdid.
            if (prd_LEVEL_VERSION.equals("600")){
                jsonReq.put("type", FirstView);
                jsonReq.put("thirdid", "");
                jsonReq.put("prdid", UrlTools.PRID);
                jsonReq.put("videoid", VideoNum);
            }else {
                jsonReq.put("type", FirstView);
                jsonReq.put("thirdid", THIRDID);
                jsonReq.put("prdid", prd_LEVEL_VERSION);
                jsonReq.put("videoid", VideoNum);
            }
            Log.e("TAG", "jsonReq:============================:" + jsonReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Picks the query separator. With no '?' in the base, the result is
        // ".../#/pages/lessons/video?data=<encoded JSON>"; if one is already present, "&data=" is
        // appended instead.
        if (urls_two.contains("?")){
            urls_two =    urls_two+"&data="+ DesUtil.javaEncodeURIComponent(jsonReq.toString());
        }else {
            urls_two =    urls_two+"?data="+ DesUtil.javaEncodeURIComponent(jsonReq.toString());
        }


        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("TAG", "url:============================:" + url);
                Log.e("TAG", "url:============================:" + url);
                // Returning true stops the WebView from trying to load the custom scheme itself.
                if (url.startsWith("backapp://")) {
                    finish();
                    return true;
                }
                if (url.startsWith("backlogin://")) {
                    // Users of type "1" or "2" get a prompt to log in with a phone number; every
                    // other type gets a toast telling them to buy the matching version.
                    if (UserType.equals("1") || UserType.equals("2")){
                        mShuJuUtil.getTK(WebVideo_Home_HFActivity.this, "请登录手机号访问!");
                    }else {
                        MToast.toast(WebVideo_Home_HFActivity.this,"请购买相应的版本观看");
                    }
                    return true;
                }
                // False lets the WebView load ordinary URLs itself.
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is shown as the loading view while a video prepares.
                FrameLayout frameLayout = new FrameLayout(WebVideo_Home_HFActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            //播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view,callback);
            }
            //视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        };
        webView.setWebChromeClient(webChromeClient);



        webView.loadUrl(urls_two);

        // Calls the page's invitecode function and logs the value it returns, which WebView
        // delivers as a JSON-encoded string.
        webView.evaluateJavascript("javascript:invitecode()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("TAG", "value:============================:" + value);
                Log.e("TAG", "value:============================:" + value);
                Log.e("TAG", "value:============================:" + value);
            }
        });


    }
    /**
     * 视频播放全屏
     **/
    private void showCustomView(View view,WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view may exist, so a second request is ended at once through its
            // own callback.
            callback.onCustomViewHidden();
            return;
        }

        // The holder is added to the window's decor view, above all of the activity's content, so
        // it covers the WebView.
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // Hides the status bar and switches the screen to landscape.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        // Does nothing when not in fullscreen, so a repeated hide from onHideCustomView or from
        // Back has no effect.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback is called last, after the fields are cleared, so a re-entrant hide call
        // sees customView as null and returns early.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The flag is used only in the visible branch, where it is 0; setFlags(0, FLAG_FULLSCREEN)
        // clears the fullscreen flag.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (visible) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT > 11) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //判断影藏底部导航的版本
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed, whether it leaves fullscreen, goes back in history or finishes;
        // other keys get the superclass result.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }

        return ret;
    }


    /**
     * A black backing for the fullscreen video; onTouchEvent returns true, so touches that reach
     * the holder are consumed and do not pass to the views beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    @Override
    protected void hideActionBar() {
        // If getSupportActionBar returns null, the resulting exception is caught and the screen is
        // left as it is.
        try {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.hide();
        } catch (Exception e) {

        }
    }

}
