/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", under a
 * title bar with a back button and a purchase button. onCreate builds the loading dialog first,
 * then setViews reads the extras and looks up the views, then initData loads the page and installs
 * the page and touch listeners; initData uses fields that setViews fills, so that order is
 * required. The field muss is the state shared between the purchase dialog and the touch listener.
 * The dialog's buttons set it to 1 with the overlay yincang_re hidden, or to 0 with the overlay
 * shown, and the touch listener reads it on every touch.
 */
package com.braririx.ncm.markets.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MyWebView;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;

public class TouGuWebViewActivity extends BaseActivity implements View.OnClickListener {
  public static final String TAG = "TouGuWebViewActivity";
  private WebView mWbF10;
  private ShapeLoadingDialog shapeLoadingDialog;
  private SharedPreferencesTool sharedPreferencesTool;
  private MyWebView myWebView;
  private TextView tetle_text;
  private ImageView tetle_back,goumai,imgs_mohu;
  private RelativeLayout yincang_re;
  private String title = "";
  private String url = "";
  /**
   * Starts at 0, so the touch listener consumes every touch on the page until the purchase dialog
   * is confirmed.
   */
  private int muss = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.market_activity_f10_tg);
    // Built before initData runs, because the page-start callback shows this dialog and would
    // otherwise find the field still null.
    shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
        .loadText("加载中...")
        .build();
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
      // Confirming only hides the overlay and sets muss to 1, and cancelling restores both; the
      // dialog makes no other call.
      case R.id.goumai:
        new AlertDialog.Builder(this).setTitle("购买提醒")
            .setMessage("购买后即可阅读全文")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                yincang_re.setVisibility(View.GONE);
                muss=1;
              }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                yincang_re.setVisibility(View.VISIBLE);
                muss=0;
              }
            })
            .create()
            .show();
        break;

    }
  }

  private void setViews() {
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
    yincang_re = findViewById(R.id.yincang_re);
    tetle_text = findViewById(R.id.tetle_text);
    goumai = findViewById(R.id.goumai);
    imgs_mohu = findViewById(R.id.imgs_mohu);
    tetle_back =  findViewById(R.id.tetle_back);
    tetle_back.setVisibility(View.VISIBLE);
    // ImageView.setAlpha(int) takes a value from 0 to 255, so 50 leaves the image about 20% opaque
    // (50 / 255 ≈ 0.2).
    imgs_mohu.setAlpha(50);
    mWbF10 = (WebView) findViewById(R.id.wb_f10);
    mWbF10.setWebChromeClient(new WebChromeClient());
    // Replaced shortly after by the client that initData installs, which is the one that runs the
    // loading callbacks.
    mWbF10.setWebViewClient(new WebViewClient());
    mWbF10.getSettings().setJavaScriptEnabled(true);
    tetle_back.setOnClickListener(this);
    goumai.setOnClickListener(this);
  }

  private void initData() {
    mWbF10.loadUrl(url);
    tetle_text.setText(title);
    mWbF10.setBackgroundColor(0); // 最初就让它透明，正常显示而已；
    Log.e("TAG", "这里事webview页面url====================:" + url);
    Log.e("TAG", "这里事webview页面title====================:" + title);
    // Each navigation runs onPageStarted and then onPageFinished, so the dialog shows and the page
    // stays invisible while loading, and the page reappears only once the load ends.
    mWbF10.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        shapeLoadingDialog.cancel();
        mWbF10.setVisibility(View.VISIBLE);
      }
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        shapeLoadingDialog.show();
        mWbF10.setVisibility(View.INVISIBLE);
      }
    });
    // Touches are swallowed until the content has been bought
    mWbF10.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the touch as handled, so the WebView gets no taps or scrolls. With
        // muss at 0 this returns true and input is blocked; with muss at 1 it returns false and
        // the page receives the touch.
        return muss != 1;
      }
    });

  }
}
