/*
 * Fills a five-level buy and sell quote panel from a BaseStockReportInfo. A constructor looks up
 * all row views through setViews. updateData writes prices and volumes and colours each price
 * against the previous close. When a listener is given, tapping a row reports that row's price
 * from the most recent report.
 */
package com.braririx.ncm.markets.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockReportInfo;

public class StockBaoJiaViewHolder {

	/**
	 * Six slots but only indexes 1 to 5 are filled, so slot number equals the displayed level;
	 * index 0 stays null.
	 */
	private TextView[] mTvBuyPrice = new TextView[6];
	private TextView[] mTvSellPrice = new TextView[6];
	private TextView[] mTvBuyNumber = new TextView[6];
	private TextView[] mTvSellNumber = new TextView[6];
	private RelativeLayout[] mRlBuy = new RelativeLayout[6];
	private RelativeLayout[] mRlSell = new RelativeLayout[6];

	/**
	 * Null when the two-argument constructor is used; in that case setViews attaches no row click
	 * handlers.
	 */
	private  OnSelectPriceListener mListener;
	/**
	 * Latest report passed to updateData; click handlers read it at tap time, so they always use
	 * the newest prices.
	 */
	private  BaseStockReportInfo reportInfo;
	private MarketUtil mMarketUtil;

	public StockBaoJiaViewHolder(Context context, View contentView) {
		setViews(contentView);
		mMarketUtil = new MarketUtil(context);
	}

	/**
	 * Stores the listener before calling setViews, because setViews wires row clicks only when
	 * mListener is already non-null.
	 */
	public StockBaoJiaViewHolder(
									Context context,View
			contentView, OnSelectPriceListener listener
	) {
		mListener=listener;
		setViews(contentView);
		mMarketUtil = new MarketUtil(context);
	}

	public void updateData(BaseStockReportInfo data
	) {
		// Needs each price and volume array in data to hold at least five entries, because row i
		// reads entry i-1.
		float mStockPrvClose = data.mPrvClose;
		this.reportInfo = data;

		// Row i shows entry i-1; for example, a buy price of 10.50 against a previous close of
		// 10.00 passes 0.50 to getStyleColor.
		for (int i = 1; i <= 5; i++) {// 买
			mTvBuyPrice[i].setTextColor(mMarketUtil.getStyleColor(data.mBuyPrice[i-1]
					- mStockPrvClose));
			mTvBuyPrice[i].setText(NumberUtil.formatFloat(data.mBuyPrice[i-1], "0.00"));
			mTvBuyNumber[i].setText(MarketUtil.formatValueWithUnit(data.mBuyVolume[i-1], "###"));
			// 卖
			mTvSellPrice[i].setTextColor(mMarketUtil.getStyleColor(data.mSellPrice[i-1]
					- mStockPrvClose));
			mTvSellPrice[i].setText(NumberUtil.formatFloat(data.mSellPrice[i-1], "0.00"));
			mTvSellNumber[i].setText(MarketUtil.formatValueWithUnit(data.mSellVolume[i-1], "###"));
		}
	}




	private void setViews(View contentView) {
		mRlBuy[1] = (RelativeLayout) contentView.findViewById(R.id.rl_buy_1);
		mRlBuy[2] = (RelativeLayout) contentView.findViewById(R.id.rl_buy_2);
		mRlBuy[3] = (RelativeLayout) contentView.findViewById(R.id.rl_buy_3);
		mRlBuy[4] = (RelativeLayout) contentView.findViewById(R.id.rl_buy_4);
		mRlBuy[5] = (RelativeLayout) contentView.findViewById(R.id.rl_buy_5);

		mRlSell[1] = (RelativeLayout) contentView.findViewById(R.id.rl_sell_1);
		mRlSell[2] = (RelativeLayout) contentView.findViewById(R.id.rl_sell_2);
		mRlSell[3] = (RelativeLayout) contentView.findViewById(R.id.rl_sell_3);
		mRlSell[4] = (RelativeLayout) contentView.findViewById(R.id.rl_sell_4);
		mRlSell[5] = (RelativeLayout) contentView.findViewById(R.id.rl_sell_5);

		mTvBuyPrice[1] = (TextView) contentView
				.findViewById(R.id.tv_buy_price_1);
		mTvBuyPrice[2] = (TextView) contentView
				.findViewById(R.id.tv_buy_price_2);
		mTvBuyPrice[3] = (TextView) contentView
				.findViewById(R.id.tv_buy_price_3);
		mTvBuyPrice[4] = (TextView) contentView
				.findViewById(R.id.tv_buy_price_4);
		mTvBuyPrice[5] = (TextView) contentView
				.findViewById(R.id.tv_buy_price_5);

		mTvSellPrice[1] = (TextView) contentView
				.findViewById(R.id.tv_sell_price_1);
		mTvSellPrice[2] = (TextView) contentView
				.findViewById(R.id.tv_sell_price_2);
		mTvSellPrice[3] = (TextView) contentView
				.findViewById(R.id.tv_sell_price_3);
		mTvSellPrice[4] = (TextView) contentView
				.findViewById(R.id.tv_sell_price_4);
		mTvSellPrice[5] = (TextView) contentView
				.findViewById(R.id.tv_sell_price_5);

		mTvBuyNumber[1] = (TextView) contentView
				.findViewById(R.id.tv_buy_number_1);
		mTvBuyNumber[2] = (TextView) contentView
				.findViewById(R.id.tv_buy_number_2);
		mTvBuyNumber[3] = (TextView) contentView
				.findViewById(R.id.tv_buy_number_3);
		mTvBuyNumber[4] = (TextView) contentView
				.findViewById(R.id.tv_buy_number_4);
		mTvBuyNumber[5] = (TextView) contentView
				.findViewById(R.id.tv_buy_number_5);

		mTvSellNumber[1] = (TextView) contentView
				.findViewById(R.id.tv_sell_number_1);
		mTvSellNumber[2] = (TextView) contentView
				.findViewById(R.id.tv_sell_number_2);
		mTvSellNumber[3] = (TextView) contentView
				.findViewById(R.id.tv_sell_number_3);
		mTvSellNumber[4] = (TextView) contentView
				.findViewById(R.id.tv_sell_number_4);
		mTvSellNumber[5] = (TextView) contentView
				.findViewById(R.id.tv_sell_number_5);

		// Handlers are attached here only once, during construction, so a listener cannot be added
		// later.
		if (mListener != null){
			for (int i= 1; i <= 5; i++){
				// Copied to a final local so each anonymous listener keeps its own row number.
				final int j = i;
				mRlBuy[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps before the first updateData do nothing, since there are no prices
						// yet.
						if (reportInfo != null){
							mListener.onSelectPrice(reportInfo.mBuyPrice[j-1]);
						}
					}
				});

				mRlSell[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (reportInfo != null){
							mListener.onSelectPrice(reportInfo.mSellPrice[j-1]);
						}
					}
				});
			}
		}
	}



	/**
	 * Called with the buy or sell price of the tapped row.
	 */
	public interface  OnSelectPriceListener{
		void onSelectPrice(float price) ;
	}



}
