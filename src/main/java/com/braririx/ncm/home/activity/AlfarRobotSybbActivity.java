/*
 * Shows a pull-to-refresh list of stock items fetched from the test server's /Ai/getMoreList
 * endpoint. onCreate loads the layout, finds the views, wires the listeners, then creates the
 * backing list and adapter. The first fetch is started from setViews on a separate thread, and
 * each later fetch comes from a pull-to-refresh gesture. Each successful response replaces the
 * whole list contents and tells the adapter to redraw. onDestroy empties the list.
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

public class AlfarRobotSybbActivity extends BaseActivity implements View.OnClickListener {
    private ListView mLvNews;
    private TextView mTvBack, mTvStatusBar,mTvIncom;
    private PullToRefreshListView mCvPTR;
    private AlfarStockFragmentssAdapter mAdapter;
    /**
     * This is the same list object passed to the adapter in initData, so responses fill it in
     * place (clear, then addAll) instead of assigning a new list.
     */
    public List<AlafrStockItem.ListBean> mDatas;
    private RequestQueue mRequestQueue;
    private String mUrl;
    /**
     * Chooses the reqtype query value: "buy" or "sell" build a URL. Any other value leaves mUrl as
     * it was before the call.
     */
    private String mBuy = "buy";   //买入，卖出 的判断请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // The layout must be set before setViews, because setViews looks its views up with
        // findViewById.
        setContentView(R.layout.alfar_activity_robotsybb);
        initIntentData();
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
        }
    }


    private void initIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
    }


    private void setViews() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent comes from BaseActivity. When it is set, the placeholder view is sized to
        // the status bar height so the content starts below it; otherwise the placeholder is
        // removed from the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mCvPTR = (PullToRefreshListView) findViewById(R.id.cv_ptr);
        mLvNews = mCvPTR.getRefreshableView();
        // The first request is started here on a plain thread. Volley delivers its response on the
        // main thread, where the list and adapter are updated.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execGetHomeIncomeList();
            }
        });
        thread.start();
    }

    /**
     * Builds the list URL from mBuy and queues a GET for it. The two branches differ only in
     * reqtype; for example, mBuy "sell" gives reqtype=sell with limit=10. Called once at startup
     * and again on each pull-to-refresh.
     */
    private void execGetHomeIncomeList() {
        //请求队列的获取
        mRequestQueue = MyApplication.getInstance().getRequestQueue();

        String urlBuy = "buy";
        if (mBuy != null && mBuy.equals(urlBuy)) {
            UrlBuilder builer = new UrlBuilder();
            builer.setHost(ServerManager.getInstance().getTestServer())
                    .setPath("/Ai/getMoreList")
                    .append("limit", "10")
                    .append("reqtype", "buy")
                    .append("apiversion", "1.0")
                    .append("terminaltype", "android");
            mUrl = builer.build();
        } else if (mBuy != null && mBuy.equals("sell")) {
            UrlBuilder builer = new UrlBuilder();
            builer.setHost(ServerManager.getInstance().getTestServer())
                    .setPath("/Ai/getMoreList")
                    .append("limit", "10")
                    .append("reqtype", "sell")
                    .append("apiversion", "1.0")
                    .append("terminaltype", "android");
            mUrl = builer.build();
        }
        JYBLog.d("AlfarIntroItemActivity", mUrl);
        // 新建Request，指定Method为GET
        JsonObjectRequest stringRequest = new JsonObjectRequest(mUrl, null,
                // 成功完成时的监听
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        String strResponse = response.toString();
                        //得到Gson数据(带入javabean)
                        AlafrStockItem item = new Gson().fromJson(strResponse, AlafrStockItem.class);

                        List<AlafrStockItem.ListBean> list = item.getList();

                        //请求成功才插入数据，先删除所有数据再添加
                        if (item.getResult().equals("1")) {
                            mDatas.clear();
                            JYBLog.d("AlfarStockFragments+",strResponse);
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            // Ends the refresh indicator shown by the pull gesture.
                            mCvPTR.onRefreshComplete();

                        } else if (item.getResult().equals("0")) {

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the list keeps its previous contents.
                Log.e("TAG", error.getMessage(), error);
            }
        });
         // 将请求添加到请求队列
        mRequestQueue.add(stringRequest);
    }

    private void setListeners() {
        mTvBack.setOnClickListener(this);
        // A pull gesture repeats the same request with the current mBuy value.
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                execGetHomeIncomeList();
            }
        });
    }

    private void initData() {

        mDatas = new ArrayList<>();
        mAdapter = new AlfarStockFragmentssAdapter(this, mLvNews, mDatas);
        mLvNews.setAdapter(mAdapter);
    }


    /**
     * Starts this screen with a "title" extra; the overload below starts it with no extras.
     */
    public static void intentMe(BaseActivity activity, String title) {
        Intent intent = new Intent(activity, AlfarRobotSybbActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void intentMe(BaseActivity activity) {
        Intent intent = new Intent(activity, AlfarRobotSybbActivity.class);
        activity.startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDatas is null only if onCreate never reached initData.
        if (mDatas != null) {
            mDatas.clear();
        }

    }


}
