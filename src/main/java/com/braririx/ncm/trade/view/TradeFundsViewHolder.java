/*
 * Builds the account summary panel from the trade_view_account layout and writes a TradeAccount's
 * values into it. getInstance inflates the layout without a parent and binds all nine text views,
 * and updateFund then fills them. getRootView returns the inflated view for the caller to attach.
 * No ratios are computed here: every value, both rates included, is taken from the account as it
 * stands.
 */
package com.braririx.ncm.trade.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.trade.TradeAccount;

public class TradeFundsViewHolder {

    private TextView mTvTotalFunds;
    private TextView mTvInitFunds;
    private TextView mTvAvailableFunds;
    private TextView mTvMarketValue;
    private TextView mTvHoldingRate;
    private TextView mTvTotalProfit;
    private TextView mTvTotalProfitRate;
    private TextView mTvTotalBuy;
    private TextView mTvTotalSell;

    private View mRootView;

    /**
     * Unlike the JYB panel, no click listeners are set here, so this holder only displays data.
     */
    public static TradeFundsViewHolder getInstance(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.trade_view_account, null);
        TradeFundsViewHolder holder = new TradeFundsViewHolder();
        holder.mRootView = rootView;

        holder.mTvTotalFunds = (TextView) rootView.findViewById(R.id.tv_total_fund);
        holder.mTvInitFunds = (TextView) rootView.findViewById(R.id.tv_init_fund);
        holder.mTvAvailableFunds = (TextView) rootView
                .findViewById(R.id.tv_available_fund);
        holder.mTvMarketValue = (TextView) rootView.findViewById(R.id.tv_market_value);
        holder.mTvHoldingRate = (TextView) rootView.findViewById(R.id.tv_holding_rate);
        holder.mTvTotalProfit = (TextView) rootView.findViewById(R.id.tv_total_profit);
        holder.mTvTotalProfitRate = (TextView) rootView
                .findViewById(R.id.tv_total_profitrate);
        holder.mTvTotalBuy = (TextView) rootView.findViewById(R.id.tv_total_buy);
        holder.mTvTotalSell = (TextView) rootView.findViewById(R.id.tv_total_sell);

        return holder;
    }

    /**
     * Must follow getInstance, which binds every view used here.
     */
    public void updateFund(TradeAccount account) {
        // Every value is formatted with the "0.00" pattern; the two rates get a % suffix and the
        // seven amounts get 元.
        mTvTotalFunds.setText(NumberUtil.formatFloat(account.mTotalFund,"0.00") + "元");
        mTvInitFunds.setText(NumberUtil.formatFloat(account.mInitFund,"0.00") + "元");
        mTvAvailableFunds.setText(NumberUtil.formatFloat(account.mAvailableFund,"0.00") + "元");
        mTvMarketValue.setText(NumberUtil.formatFloat(account.mMarketValue,"0.00") + "元");
        mTvHoldingRate.setText(NumberUtil.formatFloat(account.mHoldingRate,"0.00") + "%");
        mTvTotalProfit.setText(NumberUtil.formatFloat(account.mTotalProfit,"0.00") + "元");
        mTvTotalProfitRate.setText(NumberUtil.formatFloat(account.mTotalProfitRate,"0.00") + "%");
        mTvTotalBuy.setText(NumberUtil.formatFloat(account.mTotalBuy,"0.00") + "元");
        mTvTotalSell.setText(NumberUtil.formatFloat(account.mTotalSell,"0.00") + "元");
    }

    public View getRootView() {
        return mRootView;
    }
}
