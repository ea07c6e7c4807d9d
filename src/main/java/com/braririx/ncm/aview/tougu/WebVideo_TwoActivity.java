package com.braririx.ncm.aview.tougu;

import android.content.Context;
import android.content.Intent;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.F10.WebVideo_F10_XQ_Activity;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

/**
 * 用WebView加载课程网页
 */
public class WebVideo_TwoActivity extends BaseActivity {
    private WebView webView;
    private String str_url = "";
    private TextView tetle_text;
    private ImageView tetle_back;
    private ShuJuUtil mShuJuUtil;
    private String str_title;
    private FrameLayout fullscreenContainer;
    private View customView;
    /**
     * Shared match-parent layout used both for the video view inside the holder and for the holder
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * This field and the preference fields below are read once, when the activity is constructed,
     * with "" or 0 when nothing is stored.
     */
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel", "");
    private int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID", 0);
    String urls_two = "";
    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
    private String mStatus = MPreferences.getInstance(MyApplication.getInstance()).getString("stutas", "");
    private String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        hideActionBar();
        setContentView(R.layout.activity_teacher_kc_web);
        webView = (WebView) findViewById(R.id.webView);
        mShuJuUtil = new ShuJuUtil();
        // Builds the URL and the clients and starts loading right away.
        initWebView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, the current page reloads.
        webView.reload();
    }

    //初始化webview方法
    public void initWebView() {
        String level_Version = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
        urls_two = getIntent().getStringExtra("strs_url");
        // Example: strs_url "id=5" and uid 12 give UrlTools.lessons_cpf10 +
        // "id=5&userid=12&phone=…&prdid=…". A missing extra is concatenated as the text "null".
        str_url = UrlTools.lessons_cpf10 + urls_two + "&userid=" + uid + "&phone=" + userPhone + "&prdid=" + level_Version;
        WebChromeClient wvcc = new WebChromeClient();
        WebSettings wSet = webView.getSettings();

        wSet.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        wSet.setUseWideViewPort(true);//支持缩放，默认为true。是下面那个的前提。
        wSet.setAllowFileAccess(true); // 允许访问文件
        wSet.setSupportZoom(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        wSet.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式

        //开启DOM storage
        webView.getSettings().setDomStorageEnabled(true);

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

        // The app cache is capped at 8 × 1024 × 1024 bytes (8 MiB) and kept in the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebChromeClient(wvcc);
        webView.setWebChromeClient(wvcc);
        WebViewClient mWebSetting = new WebViewClient() {

            // Returning true consumes the URL, so the WebView does not try to load the custom
            // schemes as pages.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("backapp://")) {
                    finish();
                    return true;
                } else if (url.startsWith("purchasversion://")) {

                    String stock = url.replace("purchasversion://", "");
                    String str_code = stock.substring(0,
                            stock.indexOf("&"));


                    // Users of type "1" or "2" only get a prompt to log in with a phone number.
                    if (UserType.equals("1") || UserType.equals("2")) {
                        mShuJuUtil.getTK(WebVideo_TwoActivity.this, "请登录手机号访问!");
                    } else {


                        // Only status "1" opens the stock detail screen with the extracted code.
                        // Any other status shows a prompt built from the stored level value.
                        if (mStatus.equals("1")) {

                            Intent mIntent4 = new Intent(WebVideo_TwoActivity.this, WebVideo_F10_XQ_Activity.class);
                            mIntent4.putExtra("str_code", str_code);
                            startActivity(mIntent4);
                            Log.e("TAG", "WebVideo_TwoActivity传递给F10看股票详情==========================" + str_code);
                        } else {
                            mShuJuUtil.getGQ(WebVideo_TwoActivity.this, LEVEL_VERSION);
                        }
                    }
                    return true;
                }

                // Any other URL is left to the WebView, so ordinary links load.
                return false;

            }

        };

        webView.setWebViewClient(mWebSetting);


        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty, full-size frame is shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(WebVideo_TwoActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        };

        // This replaces the plain client set twice above, so fullscreen video requests reach
        // showCustomView and hideCustomView.
        webView.setWebChromeClient(mWebChromeClient);

        webView.loadUrl(str_url);
    }

    /**
     * Called by the WebView when a video asks for fullscreen. customView being non-null marks
     * fullscreen as active until hideCustomView clears it.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 1. Stash the current state
        customView = view;

        // 2. Stash the custom view callback
        customViewCallback = callback;

        // 3. Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder paints black and consumes every touch, so nothing reaches the WebView
        // underneath while fullscreen is active.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        // 4. Change the state of the window
        boolean isInCustomeView = true;
        // Passes false, which switches to landscape and hides the system bars.
        setStatusBarVisibility(!isInCustomeView);
    }

    /**
     * Called from the chrome client and from the back key. The null check makes a second call
     * return early.
     */
    private void hideCustomView() {
        // 1. Check if the fullscreen custom view is visible
        if (customView == null) {
            return;
        }

        // 2. Hide the custom view
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);

        // 3. Remove the two custom view variables from memory
        fullscreenContainer = null;
        customView = null;

        // 4. Inform the web browser that the custom view has been dismissed
        customViewCallback.onCustomViewHidden();

        // 5. Restore the state of the web view
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * This method will set whether we're in the immersive mode
     *
     * @param visible True if the browser is not in an overlay (such as
     *                FullscreenHolder), false otherwise.
     */
    @SuppressWarnings("deprecation")
    private void setStatusBarVisibility(boolean visible) {
        // Example: visible = true gives flag 0, so setFlags(0, FLAG_FULLSCREEN) clears the
        // fullscreen window bit. In the hidden branch the flag variable is not used.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // In order to set the immersive mode, we need to crank up the SDK level (should be above 19)
        if (visible) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // API levels 12 to 18 hide the navigation and status bars. From 19 on, immersive
            // sticky is added so the bars hide again after a swipe. Levels 11 and below only
            // change orientation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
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


    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returning true claims every touch on the fullscreen layer.
            return true;
        }

    }


    //监听回退键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back leaves fullscreen first, then goes back in page history, then closes the activity.
        // In all three cases the key is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 如果是全屏播放则退出全屏，而不是退出app


                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                //点击返回关闭当前页面

                return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void hideActionBar() {
        try {
            // When there is no support action bar, the call on null throws. The catch ignores it,
            // so the activity still opens without changes.
            ActionBar ab = getSupportActionBar();
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.hide();
        } catch (Exception e) {

        }
    }

}
