/*
 * Shows a web page in a WebView, loading the URL passed in the "url" extra. onCreate reads the
 * extras, sizes or hides a status bar spacer, and then loads the page. The WebViewClient only
 * toggles a progress bar, so links open inside the same WebView through the default client
 * behaviour. The back key steps through page history before closing, and the intentMe helpers
 * build the launch intent.
 */
package com.braririx.ncm.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.openSource.LoadingViewHolder;

public class UrlAdViserActivity extends BaseActivity implements View.OnClickListener {

    private String mURL = "";
    private String mTitle = "";
    private TextView mTvStatusBar;
    private TextView mTvTitle;
    private TextView mTvBack;
    private WebView mWvNews;
    private ProgressBar           mPbLoading;
    private View                  mCvLoading;
    private LoadingViewHolder     mLoadingHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Uses a different layout than UrlActivity. Its status bar spacer, WebView and progress
        // bar are the only views looked up in setViews.
        setContentView(R.layout.home_activity_ia_notic_contents);
        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onBackPressed() {
        // Goes back through pages visited inside the WebView first and closes the activity only
        // when no history is left.
        if (mWvNews.canGoBack()) {
            mWvNews.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is set, the spacer takes the status bar height so the page starts
        // below it. Otherwise the spacer is removed from layout with GONE.
        if (mTranslucent) {
            // This runs in onCreate, before the first layout pass, so the changed height is picked
            // up without an explicit requestLayout call.
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mWvNews = (WebView) findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mCvLoading = findViewById(R.id.cv_loading);
    }

    private void initIntent() {
        // If no extras are present, mURL stays "" and that value is what loadUrl receives.
        if (this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            mURL = bundle.getString("url");
            mTitle = bundle.getString("title");
        }
    }

    private void setListeners() {
    }

    private void initData() {
        // Only JavaScript is turned on here, with no viewport, file access or DOM storage
        // settings.
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.loadUrl(mURL);
        // shouldOverrideUrlLoading is not overridden, so clicked links keep loading in this
        // WebView rather than in an outside browser.
        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, which has no task of its own to
     * start the activity in.
     */
    public static void intentMe(Context context, String url, String title) {
        Intent intent = new Intent(context, UrlAdViserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches without a title. For a non-Activity context, FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already at the top of the task.
     */
    public static void intentMe(Context context, String url) {
        Intent intent = new Intent(context, UrlAdViserActivity.class);
        intent.putExtra("url", url);
        boolean isAct = context instanceof Activity;
        if (!isAct) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}
