/*
 * Builds the account summary panel from the jyb_trade_view_account layout and keeps its views so
 * account data can be written into them later. getInstance inflates the layout, looks up the text
 * views and the four action rows, and wires the rows through setListener. updateFund then fills
 * the amounts from a TradeAccount whose values are strings. getRootView hands the inflated view to
 * the caller to place. updateFund depends on the views that getInstance binds, so holders should
 * come from that factory.
 */
package com.braririx.ncm.trade.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.TradeAccount;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;

public class JYB_TradeFundsViewHolder {

    private TextView mTvTotalFunds;
    private TextView mTvInitFunds;
    private TextView mTvAvailableFunds;
    private TextView mTvMarketValue;
    private TextView mTvHoldingRate;
    private TextView mTvTotalProfit;
    private TextView mTvTotalProfitRate;
    private TextView mTvTotalBuy;
    private TextView mTvTotalSell;

    private LinearLayout mLlBuy;
    private LinearLayout mLlSell;
    private LinearLayout mLlKillOrder;
    private LinearLayout mLlSearch;

    private View mRootView;

    /**
     * The root is inflated without a parent, so the caller must add getRootView() to its own
     * layout; the activity is kept only inside the click listeners.
     */
    public static JYB_TradeFundsViewHolder getInstance(LayoutInflater inflater,
                                                       final Activity context) {
        View rootView = inflater.inflate(R.layout.jyb_trade_view_account, null);
        JYB_TradeFundsViewHolder holder = new JYB_TradeFundsViewHolder();
        holder.mRootView = rootView;

        holder.mTvTotalFunds = (TextView) rootView.findViewById(R.id.tv_total_fund);
        holder.mTvInitFunds = (TextView) rootView.findViewById(R.id.tv_init_fund);
        holder.mTvAvailableFunds = (TextView) rootView
                .findViewById(R.id.tv_available_fund);
        holder.mTvMarketValue = (TextView) rootView.findViewById(R.id.tv_market_value);
        holder.mTvTotalProfit = (TextView) rootView.findViewById(R.id.tv_total_profit);
        holder.mTvTotalProfitRate = (TextView) rootView
                .findViewById(R.id.tv_total_profitrate);

        holder.mLlBuy = (LinearLayout) rootView.findViewById(R.id.ll_buy);
        holder.mLlSell = (LinearLayout) rootView.findViewById(R.id.ll_sell);
        holder.mLlKillOrder = (LinearLayout) rootView.findViewById(R.id.ll_kill_order);
        holder.mLlSearch = (LinearLayout) rootView.findViewById(R.id.ll_search_order);

        String accId = "";

        setListener(context, holder, accId);

        return holder;
    }

    /**
     * Each row opens JYB_MainTradeActivity with its own code: ll_buy 1, ll_sell 2, ll_kill_order
     * 3, ll_search_order 4, all with the same accId. Calling this again replaces the earlier
     * listeners, because a view holds one click listener.
     */
    public static void setListener(final Activity context,
                                   JYB_TradeFundsViewHolder holder, final String accId) {
        holder.mLlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JYB_MainTradeActivity.intentMe(context, 1, accId);
            }
        });
        holder.mLlSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JYB_MainTradeActivity.intentMe(context, 2, accId);
            }
        });
        holder.mLlKillOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JYB_MainTradeActivity.intentMe(context, 3, accId);
            }
        });
        holder.mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JYB_MainTradeActivity.intentMe(context, 4, accId);
            }
        });
    }

    /**
     * Account fields are strings and are passed to NumberUtil.formatNum unchanged, but for the
     * total profit. Every amount gets the 元 suffix.
     */
    public void updateFund(TradeAccount account) {
        float initfund = 0;
        mTvTotalFunds.setText(NumberUtil.formatNum(account.total_fund,false) + "元");
        mTvInitFunds.setText(NumberUtil.formatNum(account.initfund,false) + "元");
        mTvAvailableFunds.setText(NumberUtil.formatNum(account.available_fund,false) + "元");
        mTvMarketValue.setText(NumberUtil.formatNum(account.market_value,false) + "元");
        // An empty string leaves the value at 0. Any other text must parse as a float, or
        // Float.parseFloat throws NumberFormatException and the profit and rate views keep their
        // old text.
        if (!"".equals(account.initfund)){
            initfund = Float.parseFloat(account.initfund);
        }
        float profit = 0;
        if (!"".equals(account.total_profit)){
            profit = Float.parseFloat(account.total_profit);
        }
        // The profit keeps its sign (formatNum shows any loss as 0).
        mTvTotalProfit.setText(NumberUtil.formatFloat(profit, "0.00") + "元");
        // The ratio profit / initfund, in percent, is formatted with the "0.00" pattern and shown
        // with a % suffix.
        String strTmp = NumberUtil.formatFloat(initfund == 0 ? 0 : profit / initfund * 100, "0.00");
        // With total_profit "150" and initfund "1000", the ratio is 150 / 1000 * 100 = 15,
        // formatted with "0.00". An initfund that is empty or 0 gives a ratio of 0 instead of a
        // division by zero.
        mTvTotalProfitRate.setText(strTmp + "%");
    }

    public View getRootView() {
        return mRootView;
    }
}
