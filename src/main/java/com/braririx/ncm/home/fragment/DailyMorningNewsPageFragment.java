package com.braririx.ncm.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.home.base.BaseTitleFragment;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

public class DailyMorningNewsPageFragment extends BaseTitleFragment {

    private static final String ARG_NID = "page_nid";
    private static final String TITLE = "title";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    public static final int REQUEST_DATE_CODE = 0;
    private static final String DIALOG_DATE = "DialogDate";
    private String mNid;
    private String mTitle;
    private static final String TAG = "DailyMorningNewsPageFra";

    public static DailyMorningNewsPageFragment newInstance(String nid, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_NID, nid);
        args.putString(TITLE, title);
        DailyMorningNewsPageFragment fragment = new DailyMorningNewsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Both values come from the bundle written by newInstance; mNid is reused for every later
        // reload.
        mNid = bundle.getString(ARG_NID);
        mTitle = bundle.getString(TITLE);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mWebView = (WebView) root.findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        mTitleBar.setIcon(R.drawable.icon_calender);
        Date date = new Date(System.currentTimeMillis());
        formatDate(date );
        updateWebView(mNid, date);
    }

    public void updateWebView(String nid, Date mdate) {
        // A maximum of 100 matches the 0–100 range WebChromeClient reports in onProgressChanged.
        mProgressBar.setMax(100);
        String webviews = "/getDailyNotic";
        UrlBuilder builder = new UrlBuilder();
        // The date goes in as year-month-day text from formatDate, next to the agent, the nid and
        // fixed apiversion and terminaltype values.
        builder.setHost(ServerManager.getInstance().getMainServer()).
                setPath(webviews).append("agent", MyApplication.userAgent).append("nid", nid).append("date", (String) formatDate(mdate)).
                append("apiversion", 1.0).append("terminaltype", "ios");
        String url = builder.build();

        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each date change fetch fresh content instead of a cached copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JYBLog.d(TAG, errorCode + "errorCode");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                JYBLog.d(TAG, url);
                Log.e("TAG", "判断用户单击的是那个超连接url==================================" + url);
                if (url.startsWith("jxaction://")) {


                    String temp = url.substring(url.indexOf("%"), url.length());

                    try {

                        String stockName = URLDecoder.decode(temp.substring(0, temp.indexOf("|")), "UTF-8");
                        String stockCode = temp.substring(temp.indexOf("|") + 1, temp.length());
                        BaseStockInfo stockInfo = new BaseStockInfo();
                        stockInfo.setStockName(stockName);
                        stockInfo.setStockCode(stockCode);
                        IndividualStockActivity.intentMe(getActivity(), stockInfo);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Returning true consumes the link, so the WebView does not try to navigate to
                    // the custom scheme.
                    return true;
                }
                // Any other link is loaded into this same WebView rather than handed to an outside
                // browser.
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reaches 100 and is shown with the current value
                // at every other step.
                if(newProgress==100){
                    mProgressBar.setVisibility(View.GONE);
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    protected View.OnClickListener getIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateFromDialog("请选择日期",REQUEST_DATE_CODE);
            }
        };
    }

    /**
     * setTargetFragment with the request code routes the picker's result back to this fragment's
     * onActivityResult; the picker opens on the current date.
     */
    public void getDateFromDialog(String title,int requestCode){
        FragmentManager fm = getFragmentManager();
        DatePickerFragment dialog = DatePickerFragment.newInstance(new Date(System.currentTimeMillis()));
        dialog.setTargetFragment(this, requestCode);
        dialog.setTitle(title);
        dialog.show(fm, DIALOG_DATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, so data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_DATE_CODE) {
            // Expects the picked Date as a serializable extra under the key "com.ncm.date".
            Date date = (Date) data.getSerializableExtra("com.ncm.date");
            updateWebView(mNid, date);
        }
    }
    /**
     * Formats with the "yyyy-MM-dd" pattern, giving a four-digit year and zero-padded month and
     * day.
     */
    private CharSequence formatDate(Date date){
        DateFormat dateFormat=new DateFormat();
        CharSequence charSequence =  dateFormat.format("yyyy-MM-dd", date);
        return  charSequence;
    }
    @Override
    protected String getTitleString() {
        return mTitle;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_webpage;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.search;
    }

    /**
     * Returns 0, so the title text comes from getTitleString instead.
     */
    @Override
    protected int getTitleRes() {
        return 0;
    }
}
