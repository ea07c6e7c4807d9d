/*
 * Lists the account's orders for the current day in a pull-to-refresh list and lets the user
 * cancel one through a confirmation dialog. The account id comes in through the fragment arguments
 * set by newInstance and is sent with every request. Loading POSTs a one-day date range to the
 * trade server, drops orders whose status is 3, 4 or 5, and hands the rest to the adapter. A
 * successful cancel runs the same load again. The load runs on resume, on a pull-down, and when
 * the page is selected while resumed, and a progress bar shows while a request is in flight.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MToast;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseRepond;
import com.braririx.ncm.datamanager.HisOrder;
import com.braririx.ncm.datamanager.ResHisOrder;
import com.braririx.ncm.datamanager.TradeProtocolParser;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.adapter.JYB_TodayOrderAdapter;
import com.braririx.ncm.trade.view.CancelOrderConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JYB_DelegationFragment extends PageFragment implements View.OnClickListener {

    private static final String TAG = "JYB_DelegationFragment";
    /**
     * Argument key shared by newInstance, which writes it, and initArgument, which reads it.
     */
    public static final String ACC_ID = "acc_id";

    private JYB_MainTradeActivity mActivity;
    private ProgressBar mPbLoading;
    private PullToRefreshListView mCvPTR;
    private ListView mLvStockDelegation;
    private JYB_TodayOrderAdapter mAdapter;

    /**
     * Read once from the arguments in onCreateView and never changed afterwards.
     */
    private String accId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity.
        mActivity = (JYB_MainTradeActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.jyb_fragment_delegation, container, false);
        // initArgument runs first so that accId is set before any load. onAttach has already run,
        // so setViews can use mActivity.
        initArgument();
        setViews(view);
        setListeners();
        initData();

        return view;
    }

    @Override
    public void onPageSelected() {
        // Reloads only when resumed; otherwise onResume performs the load once the fragment
        // resumes.
        if (isResumed()){
            execGetTodayOrder();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
        execGetTodayOrder();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument() {
        // Requires arguments such as those set by newInstance. Without them, getArguments returns
        // null and this call throws.
        accId = getArguments().getString(ACC_ID);
    }

    private void setViews(View rootView) {
        mCvPTR = (PullToRefreshListView)rootView.findViewById(R.id.cv_ptr);
        mCvPTR.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPbLoading = (ProgressBar)rootView.findViewById(R.id.pb_loading);
        mPbLoading.setVisibility(View.GONE);

        mLvStockDelegation = mCvPTR.getRefreshableView();
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.jyb_trade_view_stock_delegation_head, null);
        mLvStockDelegation = mCvPTR.getRefreshableView();
        // The header is added before setAdapter, as older ListView versions require.
        mLvStockDelegation.addHeaderView(headerView);
        // Selecting a row opens a confirmation dialog for that order. Confirming passes the order
        // to execCancelOrder, while quitting does nothing and leaves the list unchanged.
        mAdapter = new JYB_TodayOrderAdapter(mActivity, new ArrayList<HisOrder>(), new JYB_TodayOrderAdapter.OnSelectItemListener() {
            @Override
            public void onSelect(final HisOrder stock) {
                CancelOrderConfirmDialog dialog = new CancelOrderConfirmDialog(mActivity, stock,
                        new CancelOrderConfirmDialog.OnOrderListener() {
                            @Override
                            public void cancelOrder(HisOrder hisorder) {
                                execCancelOrder(hisorder);
                            }

                            @Override
                            public void quit() {

                            }
                        });
                dialog.show();
            }
        });
        mLvStockDelegation.setAdapter(mAdapter);
    }

    private void setListeners() {
        mCvPTR.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                execGetTodayOrder();
            }

            // Left empty because the PULL_FROM_START mode allows only the pull-down gesture.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }
        });
    }

    private void execGetTodayOrder() {
        // Shown for the duration of the request. Both the success listener and the error listener
        // hide it again.
        mPbLoading.setVisibility(View.VISIBLE);

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer())
                .setPath("/Trade/HisOrder").build();
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String respond) {
                mPbLoading.setVisibility(View.GONE);
                // Ends the pull-down animation here on success, and in the error listener on
                // failure.
                mCvPTR.onRefreshComplete();
                try {
                    JYBLog.e("今日委托响应：",respond);
                    ResHisOrder mHisOrder = TradeProtocolParser.parseHisOrder(respond);
                    if (mHisOrder.result == 1) {
                        // Leave out orders with status 3, 4 or 5
                        for (int i = 0; i < mHisOrder.mDatas.size();) {
                            int status = mHisOrder.mDatas.get(i).order_status;
                            if (status==3||status==4||status==5){
                                mHisOrder.mDatas.remove(i);
                            }else {
                                i++;
                            }
                        }
                        // A result other than 1 leaves the previous list on screen.
                        mAdapter.updateData(mHisOrder.mDatas);
                    }
                } catch (JSONException e) {
                    MToast.toast(mActivity, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPbLoading.setVisibility(View.GONE);
                mCvPTR.onRefreshComplete();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                // start and end are both the current day in yyyyMMdd form, read from the device
                // clock, so the query covers that single day.
                map.put("start",JDate.getFormatDate(Calendar.getInstance(),"yyyyMMdd"));
                map.put("end",JDate.getFormatDate(Calendar.getInstance(),"yyyyMMdd"));
                return map;
            }
        });
    }

    private void execCancelOrder(final HisOrder hisorder) {
        mPbLoading.setVisibility(View.VISIBLE);

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getTradeServer())
                .setPath("/Trade/CancelOrder").build();
        JVolley.getVolley(mActivity).addToRequestQueue(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String respond) {
                mPbLoading.setVisibility(View.GONE);

                try {
                    // On result 1, a fixed message is toasted and today's orders are reloaded so
                    // the list reflects the cancel. Otherwise the server's msg is shown and the
                    // list is left as it is.
                    BaseRepond mBaseRepond = TradeProtocolParser.parseCancelOrder(respond);
                    if (mBaseRepond.result == 1) {
                        MToast.toast(mActivity, "撤单成功");
                        execGetTodayOrder();
                    } else {
                        MToast.toast(mActivity, mBaseRepond.msg);
                    }
                } catch (JSONException e) {
                    MToast.toast(mActivity, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPbLoading.setVisibility(View.GONE);
                MToast.toast(mActivity, error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("account_id", accId);
                // The order id comes from the order the user confirmed in the dialog.
                map.put("order_id", hisorder.order_id);
                return map;
            }
        });
    }

    /**
     * Stores accId in the arguments under ACC_ID, where initArgument finds it. Arguments are
     * restored when the system re-creates the fragment, so the id survives that.
     */
    public static JYB_DelegationFragment newInstance(String accId) {
        JYBLog.i(TAG, "newInstance");
        JYB_DelegationFragment fragment = new JYB_DelegationFragment();
        Bundle args = new Bundle();
        args.putString(ACC_ID, accId);
        fragment.setArguments(args);
        return fragment;

    }

    private void initData() {

    }

}
