/*
 * Shows one notice's content in a WebView. intentMe puts an id and a title into the Intent.
 * onCreate reads them, builds a request URL on the main server with fixed apiversion and
 * terminaltype parameters, and loads that URL. A WebViewClient shows the top progress bar when a
 * page starts, and hides it along with the loading view when the page finishes; tapping the
 * loading view shows it again and reloads. onCreate's order matters: the extras must be read
 * before the title is set, and the views must be found before listeners attach to them.
 */
package com.braririx.ncm.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.openSource.LoadingViewHolder;

public class IANoticContentActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvBack;
    private WebView mWvNews;
    /**
     * Read from the "id" extra and sent as the nid query parameter of the content URL.
     */
    private String mId = "";   //公告id
    private String mURL = "";
    private String mTitle = "";
    private TextView mTvStatusBar;
    private TextView mTvTitle;
    private ProgressBar mPbLoading;

    private LoadingViewHolder mLoadingHolder;
    private View mCvLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        int id = v.getId();
        if(R.id.tv_back == id){
            finish();
        }
    }

    private void setViews(){
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When translucent, the placeholder TextView is sized to the status bar height so the
        // header sits below the status bar; otherwise the placeholder is removed.
        if(mTranslucent){
            ViewGroup.LayoutParams params = mTvStatusBar.getLayoutParams();
            params.height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvBack = (TextView) findViewById(R.id.tv_back);
        mWvNews = (WebView) findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mCvLoading = findViewById(R.id.cv_loading);
        mLoadingHolder = LoadingViewHolder.getViewHolder(mCvLoading);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
    }

    private void initIntent(){
        // Without extras, the id, URL and title keep their initial values.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            mId = bundle.getString("id");
            // Host comes from ServerManager's main server, and nid carries the notice id.
            mURL = new UrlBuilder().setHost(ServerManager.getInstance().getMainServer())
                    .setPath("/getIANoticContent").append("nid",mId).append("apiversion", "1.0").append("terminaltype", "android").build();
            mTitle = bundle.getString("title");
        }
    }

    private void setListeners(){
        mTvBack.setOnClickListener(this);
        mLoadingHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: the loading view is shown again here and closed by endLoading once
                // onPageFinished fires for the reload.
                mLoadingHolder.showLoading();
                mWvNews.reload();
            }
        });
    }

    private void initData(){
        mWvNews.getSettings().setJavaScriptEnabled(true);
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.loadUrl(mURL);
        mWvNews.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including reloads, so both indicators are cleared
                // each time.
                mPbLoading.setVisibility(View.GONE);
                mLoadingHolder.endLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 意图拼装
     */
    public static void intentMe(Context context,String id,String title){
        // The "id" and "title" keys must match those read in initIntent.
        Intent intent = new Intent(context, IANoticContentActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
}
