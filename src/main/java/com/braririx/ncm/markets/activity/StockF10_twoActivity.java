/*
 * Shows a single web page in a WebView, taking the URL and the header title from the launching
 * intent's "glxw_url" and "title_name" extras. setViews reads the extras, binds the views and
 * calls initData. initData loads the URL and installs a client that shows the progress bar during
 * loading and the page once it finishes. The back arrow finishes the activity.
 */
package com.braririx.ncm.markets.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

public class StockF10_twoActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWbF10;
	private ImageView tetle_back;
    private String url = "";
    private String title_name = "";
	private TextView tetle_text;
	private ProgressBar mPbLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_activity_f10_two);
		hideActionBar();
		setViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tetle_back:
			finish();
			break;
		}
	}

	private void setViews() {
		// Both extras must be set by the caller; getString returns null for a missing key, leaving
		// the URL or title null.
		url = getIntent().getExtras().getString("glxw_url");
    	title_name = getIntent().getExtras().getString("title_name");
        Log.e("TAG", "mStockCodess====================:" + url);
        Log.e("TAG", "pageIndexss====================:" + title_name);

		tetle_text = (TextView) findViewById(R.id.tetle_text);
		tetle_back = (ImageView) findViewById(R.id.tetle_back);
    	tetle_back.setVisibility(View.VISIBLE);

		// 设置支持js
		mWbF10 = (WebView) findViewById(R.id.wb_f10);
		mWbF10.setWebChromeClient(new WebChromeClient());
        mWbF10.setWebViewClient(new WebViewClient());
        mWbF10.getSettings().setJavaScriptEnabled(true);
		String s = mWbF10.getSettings().getUserAgentString();
		// Appends ";Android" to the WebView's default user agent, so the served page receives that
		// marker with each request.
		mWbF10.getSettings().setUserAgentString(s + ";Android");

		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		mPbLoading.setVisibility(View.GONE);
		
		tetle_back.setOnClickListener(this);
		// Runs last because it uses mWbF10, tetle_text and mPbLoading, which are only bound above.
		initData();
	}

    

	private void initData() {
		mWbF10.loadUrl(url);
		// 设置背景色位透明
		mWbF10.setBackgroundColor(0);
		tetle_text.setText(title_name);
		
		// Replaces the plain client set in setViews: loading hides the WebView as invisible and
		// shows the progress bar, and finishing reverses that.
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
}
