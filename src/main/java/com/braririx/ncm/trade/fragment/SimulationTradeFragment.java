/*
 * Shows a simulated trade account: a funds header above a pull-to-refresh table of stock holdings.
 * Loading is chained. execGetStockFund fetches the account list, takes the first account, updates
 * the funds header, then starts execGetStockHolding for page 1 and passes the account id to the
 * activity. Resuming and pulling down go through the account fetch first. Pulling up loads the
 * next holdings page directly. Each of the two task fields is cancelled before it is replaced and
 * again in onStop.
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
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.datamanager.trade.ReqStockHolding;
import com.braririx.ncm.datamanager.trade.ReqTradeAccount;
import com.braririx.ncm.datamanager.trade.ResStockHolding;
import com.braririx.ncm.datamanager.trade.ResTradeAccount;
import com.braririx.ncm.datamanager.trade.TradeAccount;
import com.braririx.ncm.datamanager.trade.TradeServiceImpl;
import com.braririx.ncm.trade.activity.SimulationTradeActivity;
import com.braririx.ncm.trade.adapter.StockHoldingAdapter;
import com.braririx.ncm.trade.view.TradeFundsViewHolder;

import java.util.ArrayList;

/**
 * 模拟交易
 *
 */
public class SimulationTradeFragment extends Fragment {


    /**
     * The host must be a SimulationTradeActivity. It provides the inflater and receives the
     * account id.
     */
    private SimulationTradeActivity mActivity;

    private PullToRefreshHVListView mCvPTR;
    private HVListView mHlvStockHolding;
    private StockHoldingAdapter mStockHoldingAdapter;
    private ProgressBar mPbLoading;

    /**
     * The first account from the latest successful account response. While it is null, holdings
     * requests are skipped and the account fetch shows the loading spinner.
     */
    private TradeAccount mAccount;

    private TradeFundsViewHolder mFundsViewHolder;

    private TradeServiceImpl mTradeService = TradeServiceImpl.getInstance();

    /**
     * The holdings page most recently loaded with success. It is reset to 1 whenever a new account
     * response is applied.
     */
    private int mPage = 1;
    private int mIsEndPage = 0;

    /**
     * Holds the account request and the holdings request separately, so cancelling one does not
     * affect the other.
     */
    private AsyncTask<Void, Void, ResStockHolding> mStockHoldingTask;
    private AsyncTask<Void, Void, ResTradeAccount> mFundTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (SimulationTradeActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the account first, which then reloads holdings from page 1.
        execGetStockFund();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_simulation, container, false);
        initArgument();
        setViews(root);
        setListeners();
        initData();
        return root;
    }

    private void setViews(View rootView) {
        mCvPTR = (PullToRefreshHVListView) rootView.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.BOTH);

        mPbLoading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        mFundsViewHolder = TradeFundsViewHolder.getInstance(mActivity.getLayoutInflater());

        View head = mActivity.getLayoutInflater().inflate(R.layout.trade_view_stock_holding_head, null);
        LinearLayout tableHead = (LinearLayout) head.findViewById(R.id.ll_table_head);
        mHlvStockHolding = mCvPTR.getRefreshableView();
        // Header order matters: the funds view is added first so it sits above the holdings column
        // header.
        mHlvStockHolding.addHeaderView(mFundsViewHolder.getRootView());
        mHlvStockHolding.addHeaderView(head);
        mHlvStockHolding.mListHead = tableHead;
        mHlvStockHolding.mScrollViewId = R.id.ll_table_content;
        mHlvStockHolding.setScrollOffset(180);

        mStockHoldingAdapter = new StockHoldingAdapter(mActivity, mHlvStockHolding, new ArrayList<>());
        mHlvStockHolding.setAdapter(mStockHoldingAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                execGetStockFund();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉下一页
                execGetStockHolding(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both requests are cancelled, so neither delivers results after the fragment stops.
        stopFundTask();
        stopStockHoldingTask();
    }

    private void initArgument() {

    }

    private void initData() {

    }

    public static void newInstance(){

    }

    private void execGetStockFund(){
        // Cancels any earlier account request so that only the newest response is applied.
        stopFundTask();
        final ReqTradeAccount req = new ReqTradeAccount();
        req.mAgent = "2";

        mFundTask = new AsyncTask<Void, Void, ResTradeAccount>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner appears only while no account has ever loaded. Later refreshes rely
                // on the pull indicator alone.
                if (mAccount == null) mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected ResTradeAccount doInBackground(Void... params) {
                ResTradeAccount res = mTradeService.getTradeAccountInfo(req);
                return res;
            }

            @Override
            protected void onPostExecute(ResTradeAccount res) {
                super.onPostExecute(res);
                // If the fragment is no longer resumed, this returns before the spinner or pull
                // indicator is touched.
                if (!isResumed()) return;

                mPbLoading.setVisibility(View.GONE);
                mCvPTR.onRefreshComplete();

                if (res.result == 1) {

                    if (res.mList.size() > 0) {
                        // Only the first account in the list is used.
                        mAccount = res.mList.get(0);
                        mFundsViewHolder.updateFund(mAccount);
                        mPage = 1;
                        // Chaining from here guarantees mAccount is set before the holdings
                        // request reads acc_id.
                        execGetStockHolding(true);
                        // The account id is passed to the activity as a string.
                        if (isResumed()) mActivity.setAccId("" + mAccount.acc_id);
                    } else {
                        MToast.toast(mActivity, "账户列表为空");
                    }
                } else {
                    MToast.toast(mActivity, "获取数据失败");
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mCvPTR.onRefreshComplete();
                mPbLoading.setVisibility(View.GONE);
            }

        };
        mFundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void execGetStockHolding(final boolean isRefresh) {
        // Without an account there is no acc_id to send. This happens on a pull-up before the
        // first account response.
        if (mAccount == null) return;

        // A refresh restarts at page 1. A pull-up asks for the page after the last one loaded,
        // e.g. 1, then 2, then 3.
        final int page = isRefresh ? 1 : mPage + 1;

        final ReqStockHolding req = new ReqStockHolding();
        req.mAccId = String.valueOf(mAccount.acc_id);
        req.mPage = page;

        // Cancels any earlier holdings request. For example, a pull-up during the page-1 load
        // cancels that load.
        stopStockHoldingTask();
        mStockHoldingTask = new AsyncTask<Void, Void, ResStockHolding>() {

            @Override
            protected ResStockHolding doInBackground(Void... params) {

                return mTradeService.getStockHolding(req);
            }

            @Override
            protected void onPostExecute(ResStockHolding res) {
                super.onPostExecute(res);

                // Runs before the isResumed check, so the indicator is reset even when the result
                // is discarded.
                mCvPTR.onRefreshComplete();

                if (!isResumed()) return;

                // Only result 1 counts as success. On failure mPage keeps its value, so the next
                // pull-up asks for the same page again.
                if (res.result == 1) {
                    mPage = page;
                    if (isRefresh) {
                        mStockHoldingAdapter.updateData(res.mList);
                    } else {
                        if (res.mList.size() > 0) {
                            // An empty page leaves the list unchanged, but mPage has already
                            // advanced to it.
                            mStockHoldingAdapter.addData(res.mList);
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
        mStockHoldingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Has no effect when no account request has been started. cancel(true) may interrupt the
     * worker thread.
     */
    public void stopFundTask(){
        if(mFundTask != null) mFundTask.cancel(true);
    }

    public void stopStockHoldingTask(){
        if(mStockHoldingTask != null) mStockHoldingTask.cancel(true);
    }

}
