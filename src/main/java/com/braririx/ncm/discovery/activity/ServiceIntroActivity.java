/*
 * Shows a sale item's description page in a WebView under the item's title, and can open the
 * preview screen for that item. intentMe stores the SaleItem under "saleItem". onCreate reads it
 * back before building views, listeners and data, and this order matters because initData uses
 * both the item and the views. A progress bar is visible while the page loads.
 */
package com.braririx.ncm.discovery.activity;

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

public class ServiceIntroActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvBack;
    private TextView mTvStatusBar;
    private TextView mTvTitle;
    private WebView mWvGoods;
    private Button mBtDetail;
    private Button mBtOpen;
    private ProgressBar mPbLoading;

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
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (R.id.bt_detail == id) {
            ServicePreviewActivity.intentMe(this, item);
        }
    }

    private void initIntentData() {

        // The key matches the one intentMe writes; item must be present, because initData reads
        // its fields.
        item = (SaleItem) getIntent().getExtras().getSerializable("saleItem");
    }

    private void setViews() {

        mTvBack = (TextView) findViewById(R.id.tv_back);

        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // With a translucent status bar, the spacer is sized to the status bar so the content sits
        // below it. Otherwise the spacer is hidden.
        if (mTranslucent) {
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
        // The title comes from funcname and the page from desc_url.
        mTvTitle.setText(item.funcname);

        mWvGoods.getSettings().setJavaScriptEnabled(true);
        // Script may run, but it cannot open new windows by itself.
        mWvGoods.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvGoods.loadUrl(item.desc_url);
        mWvGoods.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading bar is hidden once a page finishes and shown again when a new one
                // starts.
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
     * Passes the SaleItem as a Serializable extra and slides this screen in.
     */
    public static void intentMe(Activity activity, SaleItem item) {
        Intent intent = new Intent(activity, ServiceIntroActivity.class);
        intent.putExtra("saleItem", item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
