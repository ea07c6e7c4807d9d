/*
 * Shows the trade account's funds and its stock holdings in a pull-to-refresh list whose headers
 * are the funds view and a table heading. Loading is two chained POSTs to the trade server. The
 * account request is sent with the saved username and yields the account id, and only its success
 * starts the holdings request, which needs that id. The id is kept in accId and also handed to the
 * host activity, together with the holdings list. Both loads run on resume, on a pull-down, and
 * when the page is selected while the fragment is resumed.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.ResStockHolding;
import com.braririx.ncm.datamanager.ResTradeAccount;
import com.braririx.ncm.datamanager.StockHoldingItem;
import com.braririx.ncm.datamanager.TradeProtocolParser;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.adapter.JYB_StockHoldingAdapter;
import com.braririx.ncm.trade.view.JYB_TradeFundsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JYB_AccountFragment extends PageFragment {


    private static final String TAG = "JYB_AccountFragment";
    /**
     * Set in onAttach and cleared in onDetach. setViews and both requests rely on it, and onAttach
     * runs before onCreateView, so the views can be built from it. The cast throws
     * ClassCastException under any other host activity.
     */
    private JYB_MainTradeActivity mActivity;
    private PullToRefreshListView mCvPTR;
    private ProgressBar mPbLoading;
    private ListView mLvStockHolding;
    private JYB_TradeFundsViewHolder mFundsViewHolder;

    private JYB_StockHoldingAdapter mStockHoldingAdapter;

    private int mPage = 1;
    /**
     * Null until an account response with result 1 arrives. execGetStockHolding sends it both in
     * the URL query and in the POST body.
     */
    private String accId;
    private int mIsEndPage = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (JYB_MainTradeActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jyb_fragment_account, container, false);
        // onAttach has already run here, so setViews can use mActivity's inflater. setListeners
        // needs the mCvPTR that setViews finds, so this order must hold.
        initArgument();
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    @Override
    public void onPageSelected() {
        // The reload is skipped when the fragment is not resumed, because onResume loads the data
        // anyway once it resumes.
        if (isResumed()){
            execGetStockFund();
        }
    }

    private void setViews(View rootView) {
        mCvPTR = (PullToRefreshListView)rootView.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPbLoading = (ProgressBar)rootView.findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);
        mFundsViewHolder = JYB_TradeFundsViewHolder.getInstance(mActivity.getLayoutInflater(), mActivity);

        View headerView = mActivity.getLayoutInflater().inflate(R.layout.jyb_trade_view_stock_holding_head, null);
        LinearLayout ll_table_head = (LinearLayout) headerView.findViewById(R.id.ll_table_head);
        mLvStockHolding = mCvPTR.getRefreshableView();
        // Headers are added before setAdapter, as older ListView versions require. They appear in
        // this order: the funds view at the top, the table heading under it, then the holding
        // rows.
        mLvStockHolding.addHeaderView(mFundsViewHolder.getRootView());
        mLvStockHolding.addHeaderView(headerView);
        // The adapter starts empty, and rows arrive through updateData once the holdings request
        // succeeds.
        mStockHoldingAdapter = new JYB_StockHoldingAdapter(mActivity, new ArrayList<StockHoldingItem>());
        mLvStockHolding.setAdapter(mStockHoldingAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                execGetStockFund();
            }
            // Left empty because the PULL_FROM_START mode set in setViews allows only the
            // pull-down gesture.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
    }

    private void initData() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads funds and holdings each time the fragment resumes, including the first time it
        // is shown.
        execGetStockFund();
    }

    public void execGetStockFund() {
        MPreferences mpf = new MPreferences(getActivity());
        // A missing username is sent to the server as the empty string.
        final String usename = mpf.getString("prefer_username","");

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer())
                .setPath("/Trade/Account").build();
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String respond) {
                // Stops the pull-down indicator on every response, whether or not the result is 1.
                // The error listener does the same on failure.
                mCvPTR.onRefreshComplete();

                ResTradeAccount account = TradeProtocolParser.parseTradeAccount(respond);
                // Result 1 is the success code. mActivity is checked because the response can
                // arrive after onDetach has cleared it.
                if (account.result == 1 && mActivity != null) {
                    accId = account.mData.acc_id;
                    mActivity.setAccId(account.mData.acc_id);
                    mFundsViewHolder.updateFund(account.mData);
                    // The funds view's listeners are bound again to this account id each time
                    // account data arrives.
                    JYB_TradeFundsViewHolder.setListener(mActivity, mFundsViewHolder, account.mData.acc_id);

                    // Holdings need the account id, so they are loaded once the account is known
                    execGetStockHolding();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCvPTR.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uname", usename);
                return map;
            }
        });
    }

    public void execGetStockHolding() {
        // The account id goes into the query string here, and getParams also puts it into the POST
        // body.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer())
                .setPath("/Trade/Holding")
                .append("account_id", accId)
                .build();
        JYBLog.e(TAG, url + " 获取股票持仓 ");
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String respond) {
                try {
                    JYBLog.e(TAG, " 获取股票持仓 1");
                    ResStockHolding mHolding = TradeProtocolParser.parseStockHolding(respond);
                    JYBLog.e(TAG, " 获取股票持仓 3"+isResumed());
                    JYBLog.e(TAG, " 获取股票持仓 4"+mHolding.result);
                    // The result is dropped when the fragment is not resumed, so a response that
                    // arrives after the page has left the foreground leaves the list and the
                    // activity as they were.
                    if (isResumed() && mHolding.result == 1) {
                        // The activity gets the same list that the adapter shows.
                        mActivity.setStockHolding(mHolding.mDatas);
                        mStockHoldingAdapter.updateData(mHolding.mDatas);
                    }
                } catch (JSONException e) {
                    // A parse failure is shown to the user as the exception's message.
                    MToast.toast(mActivity, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JYBLog.e(TAG, " 获取股票持仓 2");
                MToast.toast(mActivity,error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                return map;
            }
        });
    }

    /**
     * Builds the fragment with an empty argument bundle, from which initArgument reads nothing.
     */
    public static JYB_AccountFragment newInstance() {
        JYB_AccountFragment fragment = new JYB_AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initArgument() {

    }
}
