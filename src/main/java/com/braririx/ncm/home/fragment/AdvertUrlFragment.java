/*
 * Shows an advert's web page inside the titled fragment frame. A caller creates it with
 * newInstance, which stores the url and title in the arguments. The base class hands those
 * arguments to initBundle, then initWidget wires a WebView with a progress bar and loads the url,
 * and getTitleString supplies the title.
 */
package com.braririx.ncm.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseTitleFragment;

/**
 * An advert's web page (url) under its title.
 */
public class AdvertUrlFragment extends BaseTitleFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private String mUrl;
    private String mTitle;

    /**
     * Puts both values in the arguments rather than in fields, so they survive the fragment being
     * recreated by the system.
     */
    public static Fragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        AdvertUrlFragment fragment = new AdvertUrlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Calls the base first, then reads both values; either may be null if the caller passed
        // null.
        super.initBundle(bundle);
        mUrl = bundle.getString(ARG_URL);
        mTitle = bundle.getString(ARG_TITLE);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        WebView webView = (WebView) root.findViewById(R.id.web_view);
        final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        // Pages that need JavaScript would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load inside this WebView rather than handing them
        // off to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100 and shows again on any lower value, so a new
                // navigation brings it back.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        // A null url leaves the view blank rather than passing null to loadUrl.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_webpage;
    }

    @Override
    protected int getTitleRes() {
        // Zero means there is no title resource; the title is the text given to newInstance.
        return 0;
    }

    @Override
    protected String getTitleString() {
        return mTitle;
    }
}
