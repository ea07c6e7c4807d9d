package com.braririx.ncm.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.ActionModel;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.openSource.LoadingViewHolder;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as "" and is replaced in initIntent. Bundle.getString returns null for a missing key,
     * so a launch without "url" leaves this null.
     */
    private String mURL = "";
    private String mTitle = "";
    private TextView tetle_text;
    private ImageView tetle_back;
    private WebView mWvNews;
    private ProgressBar           mPbLoading;
    private View                  mCvLoading;
    private LoadingViewHolder     mLoadingHolder;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initIntent must fill mURL and mTitle before setViews shows the title,
        // and setViews must bind the fields that setListeners and initData then use.
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.home_activity_ia_notic_content);
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the activity at once, ignoring WebView history, unlike the hardware
        // back key in onBackPressed.
        int viewID = v.getId();
        // 点击的是返回按键
        if (R.id.tetle_back == viewID) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The back key first steps back through pages opened inside the WebView and leaves the
        // activity only when no history remains.
        if (mWvNews.canGoBack()) {
            mWvNews.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setViews() {
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        // Depends on initIntent having run. The two-argument intentMe sends no "title" extra, so
        // the title then comes from a missing key.
        tetle_text.setText(mTitle);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        mWvNews = (WebView) findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mCvLoading = findViewById(R.id.cv_loading);

    }

    private void initIntent() {
        // With no extras at all, mURL and mTitle keep their "" defaults.
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            mURL = bundle.getString("url");
            mTitle = bundle.getString("title");

        }
    }

    private void setListeners() {
        tetle_back.setOnClickListener(this);
    }

    private void initData() {
        // All settings are applied before loadUrl, so the first page already loads with
        // JavaScript, wide viewport and DOM storage enabled.
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.getSettings().setUseWideViewPort(true);//设定支持viewport
        mWvNews.getSettings().setLoadWithOverviewMode(true);
        mWvNews.getSettings().setAllowFileAccess(true);
        mWvNews.getSettings().setDomStorageEnabled(true);
        mWvNews.loadUrl(mURL);
        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is visible from the start of each page load until
                // onPageFinished hides it again.
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", "判断用户单击的是那个超连接==================================" + "jxaction://");

                // An action link must hold a '|' that separates the name from the stock code.
                // Everything after that '|' is taken as the code.
                if (url.startsWith("jxaction://")) {
                    boolean isContain = url.contains("%");
                    Log.e("TAG", "isContain判断用户单击的是那个超连接==================================" + isContain);

                    Log.e("TAG", "url.contains(\"%\")判断用户单击的是那个超连接==================================" + url.contains("%"));
                    String str;
                    String stockName, stockCode;
                    // A '%' means the name is percent-encoded. str then starts at the first '%',
                    // so index 0 already belongs to the encoded name.
                    if (isContain) {
                       // The name is the text from the first '%' up to the next '|', URL-decoded
                       // as UTF-8, and the result goes to IndividualStockActivity.
                       str = url.substring(url.indexOf("%"));
                        try {
                            stockName = URLDecoder.decode(str.substring(0, str.indexOf("|")), "UTF-8");
                            stockCode = str.substring(str.indexOf("|") + 1, str.length());
                            BaseStockInfo baseStockInfo = new BaseStockInfo();
                            baseStockInfo.setStockName(stockName);
                            baseStockInfo.setStockCode(stockCode);
                            IndividualStockActivity.intentMe(UrlActivity.this, baseStockInfo);
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support UTF-8, so this catch is not
                            // expected to run. If it did, nothing would be opened.
                            e.printStackTrace();
                        }
                    } else {
                        str = url.substring(url.lastIndexOf("/"));
                        try {
                            stockName = URLDecoder.decode(str.substring(1, str.indexOf("|")), "UTF-8");
                            stockCode = str.substring(str.indexOf("|") + 1, str.length());
                            ActionModel.doSomeThing(UrlActivity.this, stockName, stockCode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                mWvNews.loadUrl(url);
                return true;
            }


        });

    }

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is needed for
     * startActivity to work from it.
     */
    public static void intentMe(Context context, String url, String title) {
        Intent intent = new Intent(context, UrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Sends no title extra. For a non-Activity context it also adds FLAG_ACTIVITY_SINGLE_TOP, so
     * an instance already at the top of the task is reused.
     */
    public static void intentMe(Context context, String url) {
        Intent intent = new Intent(context, UrlActivity.class);
        intent.putExtra("url", url);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }


}
