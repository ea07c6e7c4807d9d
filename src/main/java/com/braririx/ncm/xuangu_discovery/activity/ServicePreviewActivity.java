/*
 * Shows a preview page for a paid service and opens ServicePayActivity with the service's id and
 * name. Two intentMe overloads start it, one with a SaleItem and one with a URL, a numeric id and
 * a name. initIntentData reduces both to mUrl, mNid and mName, with SaleItem values taking
 * precedence. setViews titles the screen from mName and initData loads mUrl, so both must run
 * after initIntentData.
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
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.xuangu_discovery.bean.MyInvestementItem;

/**
 * <p/>
 * 功能描述：付费服务介绍界面
 */
public class ServicePreviewActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvTitle;
    private WebView mWvGoods;
    private Button mBtOpen;
    private MyInvestementItem items;
    private SaleItem item;
    private ProgressBar mPbLoading;
    private String mUrl;
    private double mNid;
    private String mName;
    private TextView mTvStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        setContentView(R.layout.discovery_activity_service_preview);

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
        } else if (R.id.bt_open == id) {
            // Passes mNid and mName unchanged (a SaleItem's func and funcname).
            ServicePayActivity.intentMe(this, mNid, mName);
        }
    }

    private void initIntentData() {
        // With the string overload no "saleItem" extra exists, so item is null and the separate
        // Url and Name extras are used.
        Bundle bundle = getIntent().getExtras();
        item = (SaleItem) bundle.getSerializable("saleItem");
        // Defaults to 1.0 when no Nid extra is given, as with the SaleItem overload, which sets
        // only "saleItem": then the item's sample page, function id and name stand in.
        mNid = getIntent().getDoubleExtra("Nid", 1.0);
        mName = getIntent().getStringExtra("Name");
        mUrl = getIntent().getStringExtra("Url");
        // A SaleItem overrides any Url and Name extras, and its sample_url, not its desc_url, is
        // the page shown.
        if (item != null) {
            mUrl = item.sample_url;
            mName = item.funcname;
            // func is used only when it is all digits; e.g. "12" gives 12.0, while "A12" leaves
            // mNid at the extra's value.
            if (item.func.matches("\\d+")) mNid = Integer.parseInt(item.func);
        }

        JYBLog.d("ServicePreviewActivity", mNid + " *****");
        JYBLog.d("ServicePreviewActivity", mName + " *****");
        JYBLog.d("ServicePreviewActivity", mUrl + " *****");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if (mTranslucent) {
            //设置线性布局（头部标）参数
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mWvGoods = (WebView) findViewById(R.id.wv_goods);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mBtOpen = (Button) findViewById(R.id.bt_open);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Shows mName, which is null when neither a Name extra nor a SaleItem was supplied.
        mTvTitle.setText(mName);

        mWvGoods.getSettings().setJavaScriptEnabled(true);
        // Page scripts keep JavaScript but cannot open new windows on their own.
        mWvGoods.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvGoods.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWvGoods.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWvGoods.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden when each page finishes; onPageStarted shows it again for the next page.
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mBtOpen.setOnClickListener(this);
    }

    private void initData() {
        // Loads only when a Url extra or a SaleItem was given.
        if (mUrl != null)
            mWvGoods.loadUrl(mUrl);
    }

    /**
     * 跳转到下一个界面
     *
     * @param activity
     * @param item
     */
    public static void intentMe(Activity activity, SaleItem item) {
        Intent intent = new Intent(activity, ServicePreviewActivity.class);
        intent.putExtra("saleItem", item);
        activity.startActivity(intent);
    }

    /**
     * 跳转到下一个界面
     *
     * @param activity
     */
    public static void intentMe(Activity activity, String desc_url, double id, String funcname) {
        Intent intent = new Intent(activity, ServicePreviewActivity.class);
        intent.putExtra("Url", desc_url);
        // Stored as a double so that getDoubleExtra in initIntentData reads it; an extra of
        // another type under "Nid" would yield the default instead.
        intent.putExtra("Nid", id);
        intent.putExtra("Name", funcname);
        activity.startActivity(intent);
    }
}
