/*
 * Shows a service's sample page in a WebView and opens the pay screen with the service's id and
 * name. It can be started two ways: one intentMe overload passes a SaleItem, the other passes a
 * URL, an id and a name. initIntentData settles on one set of values, and the SaleItem's values
 * win whenever one is present. setViews then puts mName in the title, so initIntentData must run
 * before it, and initData loads mUrl last.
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
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.datamanager.SaleItem;
import com.braririx.ncm.xuangu_discovery.activity.ServicePayActivity;
import com.braririx.ncm.discovery.bean.MyInvestementItem;

public class ServicePreviewActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTvBack;
	private TextView mTvStatusBar;
	private TextView mTvTitle;
	private WebView mWvGoods;
	private Button mBtOpen;
	private ProgressBar mPbLoading;

	private SaleItem item;

	//启动参数
	private double mNid;
	/**
	 * Shown as the title and passed to the pay screen.
	 */
	private String mName;
	/**
	 * Page shown in the WebView; null leaves it empty.
	 */
	private String  mUrl;
	private MyInvestementItem items;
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
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (R.id.bt_open == id) {
			// Passes the id and name that initIntentData settled on.
			ServicePayActivity.intentMe(this,mNid,mName);
		}
	}

	private void initIntentData() {

		// Null when the URL overload started the screen, because that overload writes no
		// "saleItem".
		item = (SaleItem) getIntent().getExtras().getSerializable("saleItem");

		// Falls back to 1 when "Nid" is absent, as with the SaleItem overload: then the item's
		// sample page, function id and name stand in.
		mNid = getIntent().getDoubleExtra("Nid",1);
		mName = getIntent().getStringExtra("Name");
		mUrl = getIntent().getStringExtra("Url");
		if (item != null) {
			mUrl = item.sample_url;
			mName = item.funcname;
			// func becomes the id only when it is all digits; for example, "42" gives 42.0.
			// Otherwise mNid keeps the extra or 1. An all-digit func above 2147483647 makes
			// parseInt throw.
			if (item.func.matches("\\d+")) mNid = Integer.parseInt(item.func);
		}

		JYBLog.d("ServicePreviewActivity",mNid+" *****");
		JYBLog.d("ServicePreviewActivity",mName+" *****");
		JYBLog.d("ServicePreviewActivity",mUrl+" *****");

	}

	private void setViews() {
		mTvBack = (TextView) findViewById(R.id.tv_back);

		mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
		if (mTranslucent) {
			mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
		} else {
			mTvStatusBar.setVisibility(View.GONE);
		}

		mWvGoods = (WebView) findViewById(R.id.wv_goods);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		mBtOpen = (Button) findViewById(R.id.bt_open);

		mTvTitle = (TextView) findViewById(R.id.tv_title);

		// Uses the resolved name, so setViews must run after initIntentData.
		mTvTitle.setText(mName);
		mWvGoods.getSettings().setJavaScriptEnabled(true);
		mWvGoods.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		// The wide viewport together with overview mode fits the page's width to the screen.
		mWvGoods.getSettings().setUseWideViewPort(true);
		mWvGoods.getSettings().setLoadWithOverviewMode(true);

		// The loading bar shows while a page loads and hides when it finishes.
		mWvGoods.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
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
		// Without a "Url" extra or a SaleItem nothing is loaded and the WebView stays empty.
		if (mUrl != null) {
			mWvGoods.loadUrl(mUrl);
		}
	}

	public static void intentMe(Activity activity, SaleItem item) {
		Intent intent = new Intent(activity, ServicePreviewActivity.class);
		intent.putExtra("saleItem", item);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Passes the URL, id and name as separate extras with no SaleItem, so initIntentData uses them
	 * as given.
	 */
	public static void intentMe(Activity activity , String url, double nid ,String name) {
		Intent intent = new Intent(activity, ServicePreviewActivity.class);
		intent.putExtra("Url", url);
		intent.putExtra("Nid",nid);
		intent.putExtra("Name",name);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
