/*
 * Shows a web page inside the main tab. newInstance stores the URL in the arguments, and
 * onCreateView reads it, finds the views, wires the back handling, then configures and loads the
 * WebView. A progress bar follows page loads through the WebViewClient callbacks. Both the
 * hardware back key and the on-screen back text step back through the WebView's history.
 */
package com.braririx.ncm.adviser.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.openSource.LoadingViewHolder;

public class AdviserH5Fragment extends Fragment implements View.OnClickListener {

    private MainTab_twoActivity mActivity;
    private View mCvLoading;

    private String mURL = "";
    private String mTitle = "";
    private TextView mTvTitle;
    private TextView mTvStatusBar;
    private TextView mTvBack;

    private Bundle mBundle;
    private WebView mWvNews;
    private ProgressBar mPbLoading;
    private LoadingViewHolder mLoadingHolder;
    private String mUrl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTab_twoActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(VolleyLog.TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_activity_ia_notic_contents, container, false);
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {
        // Mixed content mode exists from API 21 (Lollipop); with NEVER_ALLOW, insecure
        // subresources on a secure page are refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWvNews.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWvNews.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWvNews.getSettings().setJavaScriptEnabled(true); // 设置支持Javascript
        mWvNews.getSettings().setBlockNetworkImage(false);
        mWvNews.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        mWvNews.getSettings().setDomStorageEnabled(true);
        mWvNews.loadUrl(mUrl);
        // Shows the progress bar when a page starts loading and hides it when the page finishes,
        // including pages reached by going back.
        mWvNews.setWebViewClient(new WebViewClient() {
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

    private void setViews(View rootView) {
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvBack = (TextView) rootView.findViewById(R.id.tv_back);
        mWvNews = (WebView) rootView.findViewById(R.id.wv_news);
        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);

    }

    private void initArgument() {
        mBundle = getArguments();
        // Requires arguments holding the key "URL", which newInstance supplies; a fragment created
        // another way has no Bundle here.
        mUrl = mBundle.getString("URL");
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mWvNews.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key only on key-down while history exists, so one press steps
                // back one page. Returning false otherwise leaves the back key to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK && mWvNews.canGoBack()) {
                    mWvNews.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(VolleyLog.TAG, "onHiddenChanged");
    }

    /**
     * Packs the URL into the arguments Bundle so initArgument can read it when the view is
     * created.
     */
    public static AdviserH5Fragment newInstance(String url) {
        JYBLog.i(VolleyLog.TAG, "newInstance");
        AdviserH5Fragment fragment = new AdviserH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // With no history left the back text does nothing; it does not close the screen.
                if (mWvNews.canGoBack())
                    mWvNews.goBack();
                break;

            default:
                break;
        }
    }


}
