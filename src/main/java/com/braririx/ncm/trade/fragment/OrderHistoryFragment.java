/*
 * Lists the current account's trade history in a pull-to-refresh table, one page at a time, using
 * TradeServiceImpl. Resuming and pulling down reload page 1 and replace the list. Pulling up asks
 * for the page after mPage and appends it. Only one request task is kept in mAsyncTask: each new
 * request cancels the previous one, and onStop cancels it too. mPage moves forward only after a
 * response whose result is 1.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.HVListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.trade.ReqStockTradeHistory;
import com.braririx.ncm.datamanager.trade.ResStockTradeHistory;
import com.braririx.ncm.datamanager.trade.TradeServiceImpl;
import com.braririx.ncm.trade.activity.OrderHistoryActivity;
import com.braririx.ncm.trade.adapter.OrderHistoryAdapter;

import java.util.ArrayList;

public class OrderHistoryFragment extends Fragment {
    /**
     * The host must be an OrderHistoryActivity. It supplies the account id for every request.
     */
    private OrderHistoryActivity mActivity;

    private PullToRefreshHVListView mCvPTR;
    private HVListView mHlvStockHolding;
    private OrderHistoryAdapter mAdapter;
    private ProgressBar mPbLoading;

    private TradeServiceImpl mTradeService = TradeServiceImpl.getInstance();
    /**
     * The page most recently loaded with success. It starts at 1, so the first pull-up asks for
     * page 2.
     */
    private int mPage = 1;
    private int mIsEndPage = 0;

    /**
     * The request currently in flight, if any. stockTask cancels it.
     */
    private AsyncTask<Void, Void, ResStockTradeHistory> mAsyncTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (OrderHistoryActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces any pages appended before.
        execGetOrderHistory(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_order_history, container, false);
        initArgument();
        setViews(root);
        setListeners();
        initData();
        return root;
    }

    private void setViews(View rootView) {
        mCvPTR = (PullToRefreshHVListView) rootView.findViewById(R.id.cv_ptr);
        // BOTH enables pull-down, which refreshes, and pull-up, which loads the next page.
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);

        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        // The column header row is inflated separately and added as a list header, so it scrolls
        // with the rows.
        View head = mActivity.getLayoutInflater().inflate(R.layout.trade_view_stock_trade_history_head, null);
        LinearLayout tableHead = (LinearLayout) head.findViewById(R.id.ll_table_head);

        mHlvStockHolding = mCvPTR.getRefreshableView();
        mHlvStockHolding.addHeaderView(head);
        // The HVListView is given the header's table row and the id of each row's content view.
        // 180 is passed as its scroll offset.
        mHlvStockHolding.mListHead = tableHead;
        mHlvStockHolding.mScrollViewId = R.id.ll_table_content;
        mHlvStockHolding.setScrollOffset(180);

        // The adapter also receives the list view and starts with an empty list.
        mAdapter = new OrderHistoryAdapter(mActivity, mHlvStockHolding, new ArrayList<>());
        mHlvStockHolding.setAdapter(mAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                execGetOrderHistory(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉下一页
                execGetOrderHistory(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending request. Its onPostExecute then does not run, and onCancelled resets
        // the pull indicator instead.
        stockTask();
    }

    private void initArgument() {

    }

    private void initData() {

    }

    public static void newInstance(){

    }

    private void execGetOrderHistory(final boolean isRefresh){
        // The account id comes from the activity. Before attach or after detach, no request is
        // made.
        if(mActivity == null) return;

        // A refresh restarts at page 1. Each pull-up asks for the page after the last one
        // loaded, e.g. 1, then 2, then 3.
        final int page = isRefresh ? 1 : mPage + 1;

        final ReqStockTradeHistory req = new ReqStockTradeHistory();
        req.mAccId = String.valueOf(mActivity.getAccId());
        req.mPage = page;

        // Cancels the previous task so only the newest request can change the list. For example, a
        // pull-up during a refresh cancels the refresh.
        stockTask();
        mAsyncTask = new AsyncTask<Void, Void, ResStockTradeHistory>(){
            @Override
            protected ResStockTradeHistory doInBackground(Void... params) {
                return mTradeService.getStockTradeHistory(req);
            }

            @Override
            protected void onPostExecute(ResStockTradeHistory resStockTradeHistory) {
                super.onPostExecute(resStockTradeHistory);
                // Runs before the isResumed check, so the pull indicator is reset even when the
                // result is discarded.
                mCvPTR.onRefreshComplete();
                if(!isResumed()) return;

                // Only result 1 counts as success. On failure the list and mPage stay as they
                // were, so a second pull-up retries the same page. For example, with mPage 2, a
                // failed request for 3 leaves mPage at 2, and the next pull-up asks for 3 again.
                if(resStockTradeHistory.result == 1){
                    // After a refresh this sets mPage back to 1.
                    mPage = page;
                    if(isRefresh){
                        mAdapter.updateData(resStockTradeHistory.mList);
                    }else{
                        // An empty next page leaves the list unchanged, but mPage still advances.
                        // After an empty page 3, the next pull-up asks for 4.
                        if(resStockTradeHistory.mList.size() > 0){
                            mAdapter.addData(resStockTradeHistory.mList);
                        }

                    }
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mCvPTR.onRefreshComplete();
            }
        };
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * cancel(true) may interrupt the worker thread. This does nothing when no task has been
     * started yet.
     */
    public void stockTask(){
        if(mAsyncTask != null) mAsyncTask.cancel(true);
    }
}
