package com.braririx.ncm.aview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.DraggingButton;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.dy_order.fragment.Fragment_KeCheng_Three;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;

public class Teacher_kc_UrlActivity extends BaseActivity {
    private static final String ARG_USERID = "userId";
    private WebView mWbF10;
    private String userPhone = MPreferences.getInstance(MyApplication.getInstance()).getString("tel","");
    private int uid = MPreferences.getInstance(MyApplication.getInstance()).getInt("user_ID",0);
    String userPhone_type = "";
    String urls = "";
    String urls_two = "";
    boolean str = true;
    private DraggingButton  fanhui;
    private LinearLayout layoutm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_teacher_kc_web);
        initWidget();
    }

    private int L_num = 0;
    private void initWidget(){
        // Path suffix for the lesson page; initData puts UrlTools.lessons_cpf10 in front, and a
        // missing extra becomes the text "null" after concatenation.
        urls_two = getIntent().getStringExtra("strs_url");

        mWbF10 = (WebView) findViewById(R.id.webView);
        mWbF10.setWebChromeClient(new WebChromeClient());
        mWbF10.setWebViewClient(new WebViewClient());
        // JavaScript and DOM storage are on for the loaded page; the plain WebViewClient set above
        // is replaced in initData by one with load and navigation handling.
        mWbF10.getSettings().setJavaScriptEnabled(true);
        mWbF10.getSettings().setDomStorageEnabled(true);
        mWbF10.getSettings().setAppCacheEnabled(false);
        initData();


    }


    public static Fragment_KeCheng_Three newInstance() {
        Fragment_KeCheng_Three fragment = new Fragment_KeCheng_Three();


        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected void initData() {
        userPhone_type = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");
        MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");
        urls_two = UrlTools.lessons_cpf10+urls_two;
        mWbF10.loadUrl(urls_two);
        // A color value of 0 is fully transparent, so the layout behind shows through the WebView.
        mWbF10.setBackgroundColor(0);
        mWbF10.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWbF10.setVisibility(View.VISIBLE); // 加载完毕才显示WebView
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWbF10.setVisibility(View.INVISIBLE); // 加载中则隐藏WebView

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", "shouldOverrideUrlLoading=================================="+url);

                // 页面请求 backapp:// 时关闭当前页面
                if(url.startsWith("backapp://")){
                    Log.e("TAG", "开始返回=================================="+url);

                    tofanhui();
                    return true;
                }

                return false;
            }

        });


    }

    private void  tofanhui(){
        Log.e("TAG", "tofanhui=================================="   );
        finish();
    }

}
