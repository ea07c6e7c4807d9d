/*
 * Shows a web page whose address and title come from the intent extras "url" and "title", with a
 * back button and a progress bar instead of a dialog. onCreate sets the layout, then setViews
 * reads the extras and looks up the views, then initData loads the page and installs the client
 * that switches between the progress bar and the page. initData depends on the fields setViews
 * fills, so the two must run in that order.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
  public static final String TAG = "WebViewActivity";
  private WebView mWbF10;
  private TextView tetle_text;
  private ImageView tetle_back;
  /**
   * Fixed at six slots, filled by index 0 to 5 in setViews; a seventh tab would need a larger
   * array.
   */
  private RadioButton[] mRbTabs = new RadioButton[6];
  private ProgressBar mPbLoading;
  private String title = "";
  private String url = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.market_activity_f10_two);
    hideActionBar();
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

  /**
   * The extras are read here, before initData passes url to loadUrl and title to the title text.
   */
  private void setViews() {
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
    tetle_text = findViewById(R.id.tetle_text);
    tetle_back =  findViewById(R.id.tetle_back);
    tetle_back.setVisibility(View.VISIBLE);
    mRbTabs[0] = (RadioButton) findViewById(R.id.rb_gsjj);
    mRbTabs[1] = (RadioButton) findViewById(R.id.rb_cwfx);
    mRbTabs[2] = (RadioButton) findViewById(R.id.rb_lhb);
    mRbTabs[3] = (RadioButton) findViewById(R.id.rb_gbjj);
    mRbTabs[4] = (RadioButton) findViewById(R.id.rb_gdqk);
    mRbTabs[5] = (RadioButton) findViewById(R.id.rb_ggcg);
    mWbF10 = (WebView) findViewById(R.id.wb_f10);
    mWbF10.setWebChromeClient(new WebChromeClient());
    // Replaced in initData by a client whose callbacks toggle the progress bar and the page.
    mWbF10.setWebViewClient(new WebViewClient());
    mWbF10.getSettings().setJavaScriptEnabled(true);
    mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    // Kept hidden until the first onPageStarted callback shows it.
    mPbLoading.setVisibility(View.GONE);
    tetle_back.setOnClickListener(this);
  }

  private void initData() {

    mWbF10.loadUrl(url);
    tetle_text.setText(title);
    mWbF10.setBackgroundColor(0); // 最初就让它透明，正常显示而已；
    Log.e("TAG", "这里事webview页面url====================:" + url);
    Log.e("TAG", "这里事webview页面title====================:" + title);
    // onPageStarted shows the bar and hides the page; onPageFinished reverses both. Each
    // navigation repeats this pair, so the page is visible only between loads.
    mWbF10.setWebViewClient(new WebViewClient() {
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
