/*
 * Shows stock F10 web pages for one stock code in a WebView, one of six topics chosen by an index
 * from the launching intent. onCreate reads the code and index from the extras and binds the
 * header, tabs, progress bar and WebView. It then builds one URL per topic from the shared HOST
 * and the PATHS entry at the same position, and loads the selected one. A WebViewClient hides the
 * page and shows the progress bar while it loads, and reverses that when the page finishes; the
 * back arrow finishes the activity.
 */
package com.braririx.ncm.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.ServerManager;

public class StockF10Activity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "StockF10Activity";
    /**
     * Indexed by pageIndex in the same order as PATHS, so entry i titles the page built from
     * PATHS[i].
     */
    private String[] titles = {"公司简介", "财务分析", "龙虎榜", "股本结构", "股东情况", "高管持股"};
    /**
     * Filled by initData with one URL per PATHS entry; final fixes only the array reference, and
     * the entries are written after construction.
     */
    public final String mURLs[] = new String[6];
    private WebView mWbF10;
    private ImageView tetle_back;
    private String mStockCode = "";
    private TextView tetle_text;
    private int pageIndex;
    private ProgressBar mPbLoading;
    /**
     * Assigned once in the static block, so every instance builds its URLs against the server
     * returned when the class was first loaded.
     */
    public static final String HOST;
    public static final String PATHS[] = {"/getStockGSJJ", "/getStockCWFX", "/getStockLHB",
            "/getStockGBJG", "/getStockGDQK", "/getStockGGCG"};

    private RadioButton[] mRbTabs = new RadioButton[6];

    static {
        ServerManager.getInstance();
        HOST = ServerManager.getMainServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_f10_two);
        hideActionBar();
        // initIntent must run before initData, which reads mStockCode and pageIndex, and setViews
        // must run before it too, since initData uses mWbF10 and tetle_text.
        initIntent();
        setViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tetle_back:
                finish();
                break;
        }
    }

    private void initIntent() {
        // Expects the extras written by intentMe; getInt returns 0 when "pageIndex" is absent,
        // which selects the first topic, and the value must lie in 0..5 because it indexes titles
        // and mURLs directly.
        mStockCode = getIntent().getExtras().getString("stockCode");
        pageIndex = getIntent().getExtras().getInt("pageIndex");
    }

    private void setViews() {
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_back.setVisibility(View.VISIBLE);
        mRbTabs[0] = (RadioButton) findViewById(R.id.rb_gsjj);
        mRbTabs[1] = (RadioButton) findViewById(R.id.rb_cwfx);
        mRbTabs[2] = (RadioButton) findViewById(R.id.rb_lhb);
        mRbTabs[3] = (RadioButton) findViewById(R.id.rb_gbjj);
        mRbTabs[4] = (RadioButton) findViewById(R.id.rb_gdqk);
        mRbTabs[5] = (RadioButton) findViewById(R.id.rb_ggcg);

        // 设置支持js
        mWbF10 = (WebView) findViewById(R.id.wb_f10);
        // A plain WebViewClient keeps link navigation inside this WebView; initData later replaces
        // it with one that also toggles the loading views.
        mWbF10.setWebChromeClient(new WebChromeClient());
        mWbF10.setWebViewClient(new WebViewClient());
        mWbF10.getSettings().setJavaScriptEnabled(true);

        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        tetle_back.setOnClickListener(this);

    }

    /**
     * Loads the URL for the current pageIndex and installs the same visibility-toggling client as
     * initData; it reads mURLs, so it only has a real URL after initData has filled the array.
     */
    private void setListeners() {


        mWbF10.loadUrl(mURLs[pageIndex]);
        Log.e("TAG", "点击了财务分析，这里是财务分析的url11111111111====================" + mURLs[pageIndex]);
        mWbF10.setWebViewClient(new WebViewClient() { //设置WebView的展示继续在本WebView中
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                mWbF10.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
                mWbF10.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Unchecks every tab other than buttonView and leaves buttonView's own state as it is, so only
     * the given tab can stay checked.
     */
    private void updateCheckedState(CompoundButton buttonView) {
        for (int i = 0; i < mRbTabs.length; i++) {
            if (!buttonView.equals(mRbTabs[i])) {
                mRbTabs[i].setChecked(false);
            }
        }
    }

    private void initData() {

        // For pageIndex 1 the page loaded is the one built from "/getStockCWFX" with stockcode set
        // to mStockCode, apiversion "1.0" and terminaltype "android".
        for (int i = 0; i < mURLs.length; i++) {
            mURLs[i] = new UrlBuilder()
                    .setHost(HOST).setPath(PATHS[i])
                    .append("stockcode", mStockCode)
                    .append("apiversion", "1.0").append("terminaltype", "android")
                    .build();
        }
        mWbF10.loadUrl(mURLs[pageIndex]);
        tetle_text.setText(titles[pageIndex]);

        // 设置背景色位透明
        mWbF10.setBackgroundColor(0);
        Log.e("TAG", "点击了财务分析，这里是财务分析的mStockCode====================:" + mStockCode);
        Log.e("TAG", "点击了财务分析，这里是财务分析的url1222222222222222====================:" + mURLs[pageIndex]);

        // While a page loads, the WebView is made invisible rather than gone, so the layout keeps
        // its space for the progress bar swap; finishing reverses the swap.
        mWbF10.setWebViewClient(new WebViewClient() { //设置WebView的展示继续在本WebView中
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
                mWbF10.setVisibility(View.VISIBLE);
                Log.e("TAG", "点击了财务分析，加载完成====================:" + pageIndex);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
                mWbF10.setVisibility(View.INVISIBLE);
                Log.e("TAG", "点击了财务分析，加载中====================:" + pageIndex);
            }
        });

    }

    /**
     * Launcher for other screens; pageIndex picks both the loaded URL and the header title, so it
     * must be 0 to 5.
     */
    public static void intentMe(Activity context, String stockCode, int pageIndex) {
        Intent intent = new Intent(context, StockF10Activity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

}
