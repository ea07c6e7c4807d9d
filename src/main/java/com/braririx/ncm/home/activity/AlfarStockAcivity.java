/*
 * Opens a web page whose address comes from a serializable link bean passed in the launch intent.
 * intentMe stores the bean under EXTRA_ALFAR_STOCK, and onCreate reads it back through initBundle
 * before loading its URL into the WebView.
 */
package com.braririx.ncm.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.braririx.ncm.R;
import com.braririx.ncm.adviser.bean.AppIAItems;

import java.io.Serializable;

public class AlfarStockAcivity extends AppCompatActivity {
    public static final String EXTRA_ALFAR_STOCK = "EXTRA_ALFAR_STOCK";

    private WebView alfarStockWebview;
    private ProgressBar myProgressBar;
    private AppIAItems.DataBean.HomePageBean.LnkBean mDataBean;//带入slectable的javabean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_alfarstock);
        alfarStockWebview = (WebView) findViewById(R.id.alfar_stock_webview);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        initBundle();
        // If the intent carries no bean, nothing is loaded and the WebView stays blank.
        if (mDataBean != null) alfarStockWebview.loadUrl(mDataBean.getUrl());


    }

    private void initBundle() {
        mDataBean = (AppIAItems.DataBean.HomePageBean.LnkBean) getIntent().getSerializableExtra(EXTRA_ALFAR_STOCK);

    }

    //带入slectable的javabean的方法
    public static void intentMe(Activity context, AppIAItems.DataBean.HomePageBean.LnkBean bean) {
        Intent intent = new Intent(context, AlfarStockAcivity.class);
        // The cast selects the Serializable putExtra overload. It throws ClassCastException at run
        // time if the bean does not implement Serializable.
        intent.putExtra(EXTRA_ALFAR_STOCK, (Serializable) bean);
        context.startActivity(intent);
    }


}
