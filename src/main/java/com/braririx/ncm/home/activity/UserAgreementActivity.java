/*
 * Shows the agreement held by the application object in a WebView: onCreate reads its title and
 * URL, setViews sets up the title bar and WebView, and initData loads the URL and installs a
 * client that shows a loading dialog while each page loads.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.WLDH_Util.ShapeLoadingDialog;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.home.been.AgreementElement;

/**
 * h5注册协议
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {


    private ImageView tetle_back;
    private TextView tetle_text;

    private WebView mWbF10;

    private AgreementElement mAgreement;

    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.fragment_user_agreement);

        // Read once at creation; it must be non-null on MyApplication before this screen starts,
        // because its title and URL are used directly.
        mAgreement = MyApplication.getInstance().getmAgreement();
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...").build();

        setViews();
    }

    public void setViews() {
        tetle_back = (ImageView) findViewById(R.id.tetle_back);
        tetle_text = (TextView) findViewById(R.id.tetle_text);
        tetle_text.setText(mAgreement.mAgreementTitle);

        mWbF10 = (WebView) findViewById(R.id.web_view);
        mWbF10.setWebChromeClient(new WebChromeClient());
        mWbF10.setWebViewClient(new WebViewClient());
        mWbF10.getSettings().setJavaScriptEnabled(true);

        tetle_back.setOnClickListener(this);

        initData();
    }


    private void initData() {
        mWbF10.loadUrl(mAgreement.mAgreementUrl);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through.
        mWbF10.setBackgroundColor(0);
        Log.e("TAG","这里事webview页面url====================:"+mAgreement.mAgreementUrl);
        Log.e("TAG","这里事webview页面title====================:"+mAgreement.mAgreementTitle);

        // Replaces the plain client set in setViews: onPageStarted shows the dialog and
        // onPageFinished cancels it, for the first page and for any later navigation inside the
        // view.
        mWbF10.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                shapeLoadingDialog.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shapeLoadingDialog.show();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is the only view registered with this listener, so it is the only
            // case.
            case R.id.tetle_back:
                finish();
        }
    }

    /** Shows the agreement held by {@code MyApplication.getmAgreement()}. */
    public static void newIntent(Activity context) {
        context.startActivity(new Intent(context, UserAgreementActivity.class));
    }
}
