/*
 * Shows a web page inside the fragment with a progress bar, and reuses the parent fragment's
 * tv_edit view as a back control. initWidget binds the views and hides that control. initData then
 * sets up the WebView through initWebView and makes a tap on the control step back in the page
 * history. The WebViewClient shows the control only while there is history to go back to, and the
 * WebChromeClient drives the progress bar until loading reaches 100.
 */
package com.braririx.ncm.home.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseFragment;

public class AlfarStockFragment extends BaseFragment {
    private WebView alfarStockWebview;
    private TextView editText;
    private ProgressBar myProgressBar;

    public AlfarStockFragment() {
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        alfarStockWebview = (WebView) view.findViewById(R.id.alfar_stock_webview);
        myProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        // Requires this fragment to sit inside a parent fragment whose view is already created and
        // contains tv_edit, because the lookup goes through the parent rather than this fragment's
        // own layout.
        editText = (TextView)getParentFragment().getView().findViewById(R.id.tv_edit);
        // Hidden at start because a fresh WebView has no earlier page to return to.
        editText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        initWebView();
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Steps back one page per tap, and does nothing when there is no earlier page.
                if (alfarStockWebview.canGoBack()){
                    alfarStockWebview.goBack();
                }
            }
        });
    }

    /**
     * 创建一个新的实例 AlfarStockFragment.
     */
    public static AlfarStockFragment newInstance() {

        AlfarStockFragment fragment = new AlfarStockFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alfar_stock_fragment;
    }


    public void initWebView(){
        WebSettings ws = alfarStockWebview.getSettings();
        // JavaScript runs in the loaded page, while every kind of file access from it is turned
        // off.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        // loadUrl returns before the page arrives, so the clients set just below still receive
        // this load's callbacks.
        alfarStockWebview.loadUrl("http://portal.example/gem/arfHtml/homePage.html");
        alfarStockWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation the page starts shows the back control at once; returning false
                // lets the WebView load the URL itself.
                editText.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each load the visibility is recomputed from the real history, so the
                // control hides again once the user is back on the first page.
                if (alfarStockWebview.canGoBack()){
                    editText.setVisibility(View.VISIBLE);
                }else {
                    editText.setVisibility(View.INVISIBLE);
                }
            }
        });
        alfarStockWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible and shows the current percentage until progress reaches
                // 100, then GONE removes it from the layout.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.VISIBLE != myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        }
        );
    }
}
