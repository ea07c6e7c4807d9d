/*
 * Loads a news item's page in a WebView and lets the user share it or toggle it in the collected
 * set. onCreate reads the extras first, since initIntent sets mURL and the collect entry. Then
 * setViews finds the views, setListeners wires them, and initData loads the page, reads the saved
 * set and labels the collect button; each step needs the one before. The page address comes from
 * contentUrl, which the other two news screens also call, and collected items share the
 * "my_collection" preferences set with NewsDetailsActivity.
 */
package com.braririx.ncm.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.news.CollectItem;
import com.braririx.ncm.news.share.NewSharePopWindow;
import com.braririx.ncm.openSource.LoadingViewHolder;

import java.util.HashSet;

/**
 * 新闻item 详情页面
 * WebView 页面
 */
public class NewsDetails_web_Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTvStatusBar;
    private TextView mTvBack;
    private WebView mWvNews;
    private String mId = "";
    private String mURL = "";
    private String mTitle = "";
    private String mSummary = "";
    private String mImgUrl = "";
    private String mTime = "";
    private View mCvLoading;
    private ProgressBar mPbLoading;
    private LoadingViewHolder mLoadingHolder;
    private NewSharePopWindow mShareView;
    private Button mBtCollect;
    private Button mBtShare;
    private HashSet<String> mCollect;
    /**
     * This item's collect entry as JSON, built from the same fields in the same order as
     * NewsDetailsActivity builds it. When both screens get the same extras and the main server is
     * unchanged, collecting on either one shows as collected on the other.
     */
    private String mCollectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.news_activity_news_details);

        initIntent();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.tv_back == i) {
            finish();
        } else if (R.id.bt_share == i) {
            if (mShareView == null) {
                mShareView = new NewSharePopWindow(this, getWindow().getDecorView(), new NewSharePopWindow.ShareListener() {
                    @Override
                    public void shareWX() {
                        mShareView.shareWX(0, mURL, mTitle, mImgUrl, mSummary);
                    }

                    @Override
                    public void sharePYQ() {
                        mShareView.shareWX(1, mURL, mTitle, mImgUrl, mSummary);
                    }

                    @Override
                    public void shareWeiBo() {

                    }

                    @Override
                    public void shareQQ() {
                        mShareView.shareQQ(mURL, mTitle, mImgUrl, mSummary);
                    }
                });
            }
            mShareView.show();
        } else if (R.id.bt_collect == i) {
            execCollect();
        }
    }

    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is true, the placeholder view is sized to the status bar height so the
        // content starts below it; otherwise the placeholder is hidden.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mWvNews = (WebView) findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mCvLoading = findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mBtCollect = (Button) findViewById(R.id.bt_collect);
        mBtShare = (Button) findViewById(R.id.bt_share);
    }

    private void initIntent() {
        // With no extras every field keeps its default: mURL stays empty and mCollectItem stays
        // null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mId = bundle.getString("id");
            mURL = contentUrl(mId);
            mTitle = bundle.getString("title");
            mSummary = bundle.getString("summary");
            mImgUrl = bundle.getString("imgurl");
            mTime = bundle.getString("time");

            mCollectItem = CollectItem.toJSON(
                    new CollectItem(
                            mId,
                            mTitle,
                            mURL,
                            mImgUrl,
                            mSummary,
                            mTime
                    ));
        }
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        // Tapping the loading view retries: it shows the loading state again and reloads the
        // current page.
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHolder.showLoading();
                mWvNews.reload();
            }
        });
        mBtShare.setOnClickListener(this);
        mBtCollect.setOnClickListener(this);
    }

    private void initData() {
        // Scripts may run on the page but may not open new windows on their own.
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.loadUrl(mURL);
        mWvNews.setWebViewClient(new WebViewClient() {
            // The progress bar shows from the start of each page load until that load finishes;
            // finishing also ends the loading holder's state.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                mLoadingHolder.endLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }
        });
        mCollect = (HashSet<String>) mPreferences.getStringSet("my_collection", new HashSet<String>());
        updateCollect();
    }

    /**
     * Adds the entry if absent or removes it if present, then writes the whole set back under
     * "my_collection" and relabels the button.
     */
    private void execCollect() {
        if (isCollected()) {
            mCollect.remove(mCollectItem);
            MToast.toast(NewsDetails_web_Activity.this, "已取消收藏");
        } else {
            mCollect.add(mCollectItem);
            MToast.toast(NewsDetails_web_Activity.this, "已收藏");
        }
        mPreferences.setStringSet("my_collection", mCollect);
        updateCollect();
    }

    private void updateCollect() {
        if (isCollected()) {
            mBtCollect.setText("已收藏");
        } else {
            mBtCollect.setText("收藏");
        }

    }

    /**
     * Membership is an exact string match on the JSON entry.
     */
    private boolean isCollected() {
        //显示是否收藏
        if (mCollect.contains(mCollectItem)) {
            return true;
        }
        return false;
    }

    /**
     * Starts this screen with the extras initIntent reads; the keys must match there.
     */
    public static void intentMe(Context context, String id, String title, String summary, String imgurl, String time) {
        Intent intent = new Intent(context, NewsDetails_web_Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("imgurl", imgurl);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    /** The page of news item newsId on the current main server. */
    static String contentUrl(String newsId) {
        // The main server is read on each call, so a change of server affects only addresses built
        // afterwards. The path is /getNewsContent, with newsId, apiversion 1.0 and terminaltype
        // android appended as parameters.
        return new UrlBuilder()
                .setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getNewsContent")
                .append("newsId", newsId)
                .append("apiversion", "1.0")
                .append("terminaltype", "android")
                .build();
    }
}
