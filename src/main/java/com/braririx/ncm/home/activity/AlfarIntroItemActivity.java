/*
 * Shows a paged list of buy or sell stock picks, ten per page, with pull-up to load the next page.
 * intentMe passes the mode under the "title" extra, and initIntentData reads it into mBuy. The
 * first page request is started from setViews, then each pull-up fetches the next page and appends
 * it to mDatas, the list the adapter shows. The total count from the last successful response
 * limits how far paging goes.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.BaseActivity;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.adapter.AlfarStockFragmentssAdapter;
import com.braririx.ncm.home.been.AlafrStockItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlfarIntroItemActivity extends BaseActivity implements View.OnClickListener{
    private String mBuy;
    /**
     * The backing list shared with the adapter; responses only ever append to it.
     */
    public List<AlafrStockItem.ListBean> mDatas;
    private AlfarStockFragmentssAdapter mAdapter;

    private TextView mTvBack;
    private TextView mTvIncom;
    private PullToRefreshListView mCvPTR;
    private ListView mLvNews;
    /**
     * 1-based page number of the last page requested; it is sent as the start parameter.
     */
    private int start=1;
    private TextView mTvStatusBar;
    private String mUrl;
    private RequestQueue mRequestQueue;
    /**
     * The total row count from the last successful response, as a string; it stays null until
     * then, and no pull-up loads more while it is null.
     */
    private String mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.alfar_activity_intros);
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View view) {
        if(R.id.tv_back == view.getId()){
            finish();
        }
    }

    private void initIntentData(){
        // mBuy decides the request type; only "buy" and "sell" build a URL.
        mBuy = getIntent().getExtras().getString("title");
    }

    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }
        mCvPTR = (PullToRefreshListView) this.findViewById(R.id.cv_ptr);
        // Only pull-from-end is enabled, so the list only pages forward and is never reloaded from
        // the top.
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvNews = mCvPTR.getRefreshableView();
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The first-page request is started from a separate thread; Volley still delivers the
        // response through the listeners below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetHomeIncomeList(start);
            }
        }).start();
    }

    private void execGetHomeIncomeList(int start) {
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
        // The two branches differ only in the reqtype value; limit 10 fixes the page size that
        // onPullUpToRefresh assumes.
        if (mBuy!=null&&mBuy.equals("buy")){
            UrlBuilder urlBuilder = new UrlBuilder();mUrl = urlBuilder
                    .setHost(ServerManager.getInstance().getMainServer()).setPath("/Ai/getMoreList")
                    .append("limit", "10")
                    .append("reqtype", "buy")
                    .append("start", start+"")
                    .append("apiversion", "1.0")
                    .append("terminaltype", "android")
                    .build();
        }else if (mBuy!=null&&mBuy.equals("sell")){
            UrlBuilder urlBuilder = new UrlBuilder();mUrl = urlBuilder
                    .setHost(ServerManager.getInstance().getMainServer()).setPath("/Ai/getMoreList")
                    .append("limit", "10")
                    .append("reqtype", "sell")
                    .append("start", start+"")
                    .append("apiversion", "1.0")
                    .append("terminaltype", "android")
                    .build();

        }

        JYBLog.d("AlfarIntroItemActivity", mUrl);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject r) {
                String result = r.toString();
                AlafrStockItem item = new Gson().fromJson(result, AlafrStockItem.class);
                List<AlafrStockItem.ListBean> list = item.getList();

                // Only result "1" adds rows and clears the pull indicator; result "0" leaves the
                // list unchanged.
                if(item.getResult().equals("1")){
                    mTotal = item.getTotal();
                    mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mCvPTR.onRefreshComplete();
                }else if(item.getResult().equals("0")){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                Log.e("TAG", err.getMessage(), err);
            }
        });
        mRequestQueue.add(jsObjRequest);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages are fetched while start is at most total/10 (integer division). For
                // example, with total 35 the limit is 3: start goes 1→2, 2→3, 3→4, then stops, so
                // four pages of ten cover the 35 rows.
                if(mTotal!=null&&start<=Integer.valueOf(mTotal)/10){
                    execGetHomeIncomeList(++start);
                }
                // The indicator is cleared right away, whether or not a request was sent.
                mCvPTR.onRefreshComplete();
            }
        });
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // The adapter keeps mDatas, so the appends in onResponse show up after
        // notifyDataSetChanged.
        mAdapter = new AlfarStockFragmentssAdapter(this,mLvNews, mDatas);
        mLvNews.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * nid is stored as "title" and becomes mBuy, so callers pass "buy" or "sell".
     */
    public static void intentMe(BaseActivity context, String nid){
        Intent intent = new Intent(context, AlfarIntroItemActivity.class);
        intent.putExtra("title", nid);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mDatas){
            mDatas.clear();
        }
    }
}
