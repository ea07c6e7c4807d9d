/*
 * Shows a paid service's introduction from a SaleItem passed under the "saleItem" extra: the title
 * shows its funcname, and a WebView with JavaScript enabled loads its desc_url, with a progress
 * bar shown while a page loads. The detail button opens ServicePreviewActivity with the same item,
 * and the back text closes the screen. onCreate reads the extra before building views and loading
 * data, since initData reads item.
 */
package com.braririx.ncm.xuangu_discovery.activity;

import android.app.Activity;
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
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.SaleItem;

/**
 * <p/>
 * 功能描述：付费服务介绍界面
 */
public class ServiceIntroActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvTitle;
    private WebView mWvGoods;
    private Button mBtDetail;
    private Button mBtOpen;
    private ProgressBar mPbLoading;
    private TextView mTvStatusBar;

    /**
     * Set from the intent in initIntentData; initData and the detail click both dereference it, so
     * the activity must be started with a "saleItem" extra, as intentMe does.
     */
    private SaleItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        setContentView(R.layout.discovery_activity_service_intro);

        initIntentData();
        setViews();
        setListeners();
        initData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_back == id) {
            finish();
        } else if (R.id.bt_detail == id) {
            ServicePreviewActivity.intentMe(this, item);
        }
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        item = (SaleItem) bundle.getSerializable("saleItem");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent and getStatusBarHeight come from BaseActivity; the spacer takes the status
        // bar's height so the header sits below a see-through bar, and it is removed otherwise.
        if (mTranslucent) {      //透明状态栏
            //设置线性布局（头部标）参数
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWvGoods = (WebView) findViewById(R.id.wv_goods);
        mBtDetail = (Button) findViewById(R.id.bt_detail);
        mBtOpen = (Button) findViewById(R.id.bt_open);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtDetail.setOnClickListener(this);
        mBtOpen.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(item.funcname);
        mWvGoods.getSettings().setJavaScriptEnabled(true);
        // Page scripts keep JavaScript but cannot open new windows on their own.
        mWvGoods.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvGoods.loadUrl(item.desc_url);
        mWvGoods.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden when each page finishes and shown again by onPageStarted when the next
                // begins, e.g. after a link is followed.
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 跳转到下一个界面
     *
     * @param activity
     * @param item
     */
    public static void intentMe(Activity activity, SaleItem item) {
        Intent intent = new Intent(activity, ServiceIntroActivity.class);
        // Read back with getSerializable under the same key in initIntentData, so the two keys
        // must stay equal.
        intent.putExtra("saleItem", item);
        activity.startActivity(intent);
    }
}
