/*
 * Shows one page of a paged screen as a web page with a loading bar. newInstance stores the title,
 * id and position in the argument bundle. onCreateView inflates the layout, reads those arguments
 * back, binds the WebView and ProgressBar, then loads a fixed address. A chrome client feeds load
 * progress into the bar.
 */
package com.braririx.ncm.adviser.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.me.activity.LiveActivity;

public class LivesItemFragment extends PageFragment{
    private static final String TAG = "LivesItemFragment";
    private String mTitle;
    private String mId;
    private int mPosition;
    private int mType;
    private LiveActivity mActivity;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes LiveActivity the only host this fragment can attach to; any other
        // activity throws ClassCastException here.
        mActivity = (LiveActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG,"onCreateView");
        View baseView=inflater.inflate(R.layout.live_fragment_item,container,false);
        // Arguments are read first, and setViews must run before initData because initData uses
        // the WebView and ProgressBar that setViews binds.
        initArgument();
        setViews(baseView);
        setListeners();
        initData();
        return baseView;
    }

    private void initData(){
        String url="https://live.host.example/LiveCast/Content/"+1;
        mWebView.loadUrl(url);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; at 100 the bar is made invisible, and nothing in
                // this class makes it visible again.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setViews(View baseView) {
        mWebView = (WebView) baseView.findViewById(R.id.wv_live_item);
        mProgressBar = (ProgressBar) baseView.findViewById(R.id.pb_loading);

    }

    private void setListeners() {

    }

    private void initArgument() {
        // getArguments() is null unless a bundle was set, as newInstance does, and in that case
        // these reads throw NullPointerException.
        mTitle=getArguments().getString("title");
        mId=getArguments().getString("id");
        mPosition=getArguments().getInt("position");
    }

    public static PageFragment newInstance(String mLiveTitle, String mLiveId, int position){
        JYBLog.i(TAG, "newInstance");
        PageFragment fragment = new LivesItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", mLiveTitle);
        bundle.putString("id", mLiveId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPageSelected() {

    }

}
