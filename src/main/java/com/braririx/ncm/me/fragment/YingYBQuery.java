/*
 * Shows a paged ranking list from the main server's /getDepartmentRankList endpoint in a
 * pull-to-refresh table with a fixed header. onCreateView finds the views, sets the refresh
 * listener and builds the adapter; setViews also starts the first request, for page 1, on a new
 * thread. Each request asks for 20 rows of one page. The Volley response is parsed with Gson and
 * appended to mDatas, the list the adapter shows, and the refresh indicator is closed on both
 * success and error. Pull-down clears mDatas and reloads page 1, while pull-up loads the next
 * page, up to page 3.
 */
package com.braririx.ncm.me.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.HVListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.simulationtraders.YingYeBuItemHolding;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.adapter.YingYeBuItemHoldingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YingYBQuery extends Fragment implements View.OnClickListener {
    private static final String TAG = "YingYBQuery";

    /**
     * 当前Activity的引用
     */
    private LongHbdActivity mActivity;

    /*控件声明*/
    private ProgressBar mPbLoading;

    private PullToRefreshHVListView mCvPTR;

    private HVListView mHlvStockHolding;

    /**
     * Page number that the next pull-up sends. Page 1 is loaded first, so it starts at 2 and
     * returns to 2 after each pull-down.
     */
    private int start = 2;

    /**
     * Rows shown by the adapter. This same list instance is handed to the adapter in initData, so
     * responses add to it and then notify the adapter rather than replacing it.
     */
    private List<YingYeBuItemHolding.ListBean> mDatas;

    private YingYeBuItemHoldingAdapter mYingYeBuItemHoldingAdapter;
    /**
     * 与服务器请求的队列
     */
    private RequestQueue mRequestQueue;

    public YingYBQuery() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (LongHbdActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.me_fragment_yyb, container,
                false);
        // Runs in this order because the refresh listener and the adapter both need the views
        // found in setViews.
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void initData() {
        mDatas = new ArrayList<>();
        mYingYeBuItemHoldingAdapter = new YingYeBuItemHoldingAdapter(mActivity, mHlvStockHolding, mDatas);
        mHlvStockHolding.setAdapter(mYingYeBuItemHoldingAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Clearing and notifying first empties the table before page 1 is appended again;
                // without this, a reload would duplicate the rows.
                if (mDatas != null) {
                    mDatas.clear();
                    mYingYeBuItemHoldingAdapter.notifyDataSetChanged();
                }
                // Sends page 1 and leaves start at 2 for the next pull-up.
                start = 1;
                execGetYebFund(start++);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Caps loading at page 3. With start at 2 and then 3, a request is sent; start
                // then reaches 4, and later pull-ups only stop the indicator, so at most 60 rows
                // (3 pages of 20) are loaded.
                if (start <= 3) {
                    execGetYebFund(start++);
                } else {
                    // No request runs here, so the indicator is closed directly; posting defers
                    // the call until after this refresh callback returns.
                    mCvPTR.post(new Runnable() {
                        @Override
                        public void run() {
                            mCvPTR.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    private void setViews(View rootView) {
        mCvPTR = ((PullToRefreshHVListView) rootView.findViewById(R.id.yyb_cv_ptr));
        // BOTH enables pull-down reload and pull-up paging.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);

        mPbLoading = (ProgressBar) rootView.findViewById(R.id.gegu_pb_loading);
        mPbLoading.setVisibility(View.GONE);

        View header = mActivity.getLayoutInflater().inflate(R.layout.fragment_yybbd_yybxq, null);
        LinearLayout mLlTableHead = (LinearLayout) header.findViewById(R.id.yyb_ll_table_head);

        mHlvStockHolding = mCvPTR.getRefreshableView();
        // The inflated header holds the table head. Its layout and the id of the scrolling content
        // are handed to the list, with a scroll offset of 190.
        mHlvStockHolding.addHeaderView(header);
        mHlvStockHolding.mListHead = mLlTableHead;
        mHlvStockHolding.mScrollViewId = R.id.ll_table_contentss;
        mHlvStockHolding.setScrollOffset(190);
        // Requests the first page once the views are set. execGetYebFund only enqueues the
        // request, and its callbacks are delivered through Volley rather than on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execGetYebFund(1);
            }
        }).start();
    }

    /**
     * The parameter shadows the field, so this method never changes the paging counter; callers
     * advance it with start++.
     */
    private void execGetYebFund(int start) {
        mRequestQueue = MyApplication.getInstance()
                .getRequestQueue();
        UrlBuilder builder = new UrlBuilder();
        String url = builder.setHost(ServerManager.getInstance().getMainServer())
                .setPath("/getDepartmentRankList")
                .append("start", start + "")
                .append("limit", "20")
                .build();
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The JSON object is turned back into a string so Gson can map it onto
                        // YingYeBuItemHolding.
                        String str = jsonObject.toString();
                        Gson gson = new Gson();
                        //使用GSON解析
                        YingYeBuItemHolding yingYeBuItemHolding = gson.fromJson(str, YingYeBuItemHolding.class);
                        List<YingYeBuItemHolding.ListBean> list = yingYeBuItemHolding.getList();
                        mDatas.addAll(list);
                        mYingYeBuItemHoldingAdapter.notifyDataSetChanged();
                        mCvPTR.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors add no rows but still close the refresh indicator, so another pull can
                // start.
                mCvPTR.onRefreshComplete();
            }
        });
        mRequestQueue.add(jsonObjectRequest);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    private void initArgument() {

    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }
}
