/*
 * Offers four tappable entries for the current trade account: today's orders, today's trades,
 * historical orders and historical trades. The account id comes in through the ACC_ID argument set
 * by newInstance and is read when the view is created. onClick routes each entry to an order or
 * trade history activity. It passes the account id and a second argument that is 2 for the "today"
 * entries and 1 for the history entries.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.activity.JYB_OrderHistoryActivity;
import com.braririx.ncm.trade.activity.JYB_TradeHistoryActivity;

/**
 * 普通交易查询
 *
 */
public class JYB_QueryFragment extends PageFragment implements View.OnClickListener {

    private static final String TAG = JYB_QueryFragment.class.getSimpleName();
    /**
     * Bundle key shared by newInstance, which writes the account id, and initArgument, which reads
     * it.
     */
    public static final String ACC_ID = "acc_id";

    private JYB_MainTradeActivity mActivity;

    //当前交易账号ID
    private String accId;

    private TextView mTvTodayOrder;
    private TextView mTvTodayTrade;
    private TextView mTvHisOrder;
    private TextView mTvHisTrade;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a JYB_MainTradeActivity. The field is used as the context when the
        // history activities are launched.
        mActivity = (JYB_MainTradeActivity) activity;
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
        View rootView = inflater.inflate(R.layout.jyb_fragment_query, container, false);
        // setListeners must follow setViews, because it dereferences the four TextViews that
        // setViews looks up.
        initArgument();
        setViews(rootView);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Trade ids open JYB_TradeHistoryActivity and delegation ids open
        // JYB_OrderHistoryActivity. Ids not listed here do nothing.
        int id = v.getId();
        if(R.id.tv_today_trade == id){
            JYB_TradeHistoryActivity.intentMe(mActivity, accId, 2);
        }else if(R.id.tv_today_delegation == id){
            JYB_OrderHistoryActivity.intentMe(mActivity, accId, 2);
        }else if(R.id.tv_his_delegation == id){
            JYB_OrderHistoryActivity.intentMe(mActivity, accId, 1);
        }else if(R.id.tv_his_trade == id){
            JYB_TradeHistoryActivity.intentMe(mActivity, accId, 1);
        }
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

    private void initArgument(){
        Bundle bundle = getArguments();
        // Requires a bundle from newInstance. accId is null if the key is absent.
        accId = bundle.getString(ACC_ID);
    }

    private void setViews(View rootView){

        mTvTodayOrder = (TextView)rootView.findViewById(R.id.tv_today_delegation);
        mTvTodayTrade = (TextView)rootView.findViewById(R.id.tv_today_trade);
        mTvHisOrder = (TextView)rootView.findViewById(R.id.tv_his_delegation);
        mTvHisTrade = (TextView)rootView.findViewById(R.id.tv_his_trade);

    }

    private void setListeners(){
        // All four entries share this fragment's onClick, which tells them apart by id.
        mTvTodayOrder.setOnClickListener(this);
        mTvTodayTrade.setOnClickListener(this);
        mTvHisOrder.setOnClickListener(this);
        mTvHisTrade.setOnClickListener(this);

    }


    /**
     * Packs the account id under ACC_ID so that initArgument can read it back in onCreateView.
     */
    public static JYB_QueryFragment newInstance(String accId){
        JYBLog.i(TAG, "newInstance");
        JYB_QueryFragment qf = new JYB_QueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ACC_ID, accId);
        qf.setArguments(bundle);
        return qf;
    }

    private void initData(){

    }

}
