/*
 * Feeds an AdapterView with ranked stock rows, each showing a code without its prefix, a name, two
 * price columns and an indicator column whose content depends on the sort type given to the
 * constructor or to update. getView inflates the row layout only when no recycled view is offered
 * and caches its TextViews in a ViewHolder stored as the view's tag. It then fills them from the
 * StockRankItem at that position. Tapping a row opens IndividualStockActivity for that row's stock
 * info.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.StockRankItem;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import java.util.ArrayList;

public class StockRankItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<StockRankItem> mDatas;
	/**
	 * Sort type 1 keeps previous close and last price in the middle columns; any other value
	 * switches them to last price and signed change percent. The values 1, 3, 5 and 14 also pick
	 * the indicator format.
	 */
	private int mSortType = 0;

	private MarketUtil mMarketUtil;

	public StockRankItemAdapter(Context context, int sortType, ArrayList<StockRankItem> datas) {
		mContext = context;
		mDatas = datas;
		mSortType = sortType;
		mInflater = LayoutInflater.from(context);
		mMarketUtil = new MarketUtil(mContext);
	}

	/**
	 * The given list is stored by reference, not copied. notifyDataSetChanged makes the visible
	 * rows rebind with the new sort type.
	 */
	public void update(int sortType, ArrayList<StockRankItem> datas) {
		mDatas = datas;
		mMarketUtil = new MarketUtil(mContext);
		mSortType = sortType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mDatas must not be null, or the count call throws.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the stock, and
		// change after an update that reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with no parent means the root layout parameters from the row layout are
			// not applied here.
			convertView = mInflater.inflate(R.layout.market_item_stock_rank, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			viewHolder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			viewHolder.mTvZS = (TextView) convertView.findViewById(R.id.tv_zs);
			viewHolder.mTvZX = (TextView) convertView.findViewById(R.id.tv_zx);
			viewHolder.mTvIndicator = (TextView) convertView.findViewById(R.id.tv_indicator);
			// Storing the holder as the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final StockRankItem stockRankItem = mDatas.get(position);
		viewHolder.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(stockRankItem.mStockInfo.mStockCode));
		viewHolder.mTvStockName.setText(stockRankItem.mStockInfo.mStockName);
		// Every column gets both text and color on each bind, because a recycled view still
		// carries the previous row's values.
		viewHolder.mTvZS.setTextColor(0xFF414141);
		viewHolder.mTvZS.setText(NumberUtil.formatFloat(stockRankItem.mPrvClose, "0.00"));
		// The color comes from MarketUtil based on last price minus previous close.
		viewHolder.mTvZX.setTextColor(mMarketUtil.getStyleColor(stockRankItem.mNominal - stockRankItem.mPrvClose));
		viewHolder.mTvZX.setText(NumberUtil.formatFloat(stockRankItem.mNominal, "0.00"));
		viewHolder.mTvIndicator.setTextColor(0xFF414141);
		viewHolder.mTvIndicator.setText(NumberUtil.formatFloat(stockRankItem.mIndicator, "0.00"));

		// For sort types other than 1, both middle columns are overwritten. For example, with last
		// price 10.5 and previous close 10, diff is 0.5, so a '+' goes before the getZDF value. A
		// diff of exactly 0 also gets '+'.
		if (mSortType != 1) {
			viewHolder.mTvZS.setTextColor(mMarketUtil.getStyleColor(stockRankItem.mNominal - stockRankItem.mPrvClose));
			viewHolder.mTvZS.setText(NumberUtil.formatFloat(stockRankItem.mNominal, "0.00"));
			float diff = stockRankItem.mNominal - stockRankItem.mPrvClose;
			viewHolder.mTvZX.setTextColor(mMarketUtil.getStyleColor(stockRankItem.mNominal - stockRankItem.mPrvClose));
			viewHolder.mTvZX.setText((diff >= 0 ? "+" : "")
					+ NumberUtil.formatFloat(MarketUtil.getZDF(stockRankItem.mNominal, stockRankItem.mPrvClose), "0.00")
					+ "%");
		}

		viewHolder.mTvIndicator.setTextColor(0xFF414141);
		// 1: signed percentage, 5: plain percentage, 3 and 14: value in units of ten thousand
		switch (mSortType) {
		// The color follows the price change, but the '+' sign depends on mIndicator itself. For
		// example, an mIndicator of 3.2 shows as "+3.20%", while a negative value gets no '+'.
		case 1:
			viewHolder.mTvIndicator.setTextColor(mMarketUtil.getStyleColor(stockRankItem.mNominal - stockRankItem.mPrvClose));
			viewHolder.mTvIndicator.setText((stockRankItem.mIndicator >= 0 ? "+" : "")
					+ NumberUtil.formatFloat(stockRankItem.mIndicator, "0.00") + "%");
			break;
		case 5:
			viewHolder.mTvIndicator.setText(NumberUtil.formatFloat(stockRankItem.mIndicator, "0.00") + "%");
			break;
		case 3:
			// mIndicator is scaled by 10000 before unit formatting, so 12.5 is passed as 125000.
			// Sort types outside the switch keep the two-decimal text set earlier.
			viewHolder.mTvIndicator.setText(MarketUtil.formatValueWithUnit(stockRankItem.mIndicator * 10000));
			break;
		case 14:
			viewHolder.mTvIndicator.setText(MarketUtil.formatValueWithUnit(stockRankItem.mIndicator * 10000));
			break;
		}

		// The listener is replaced on every bind so the captured position matches the row now
		// shown in this recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<BaseStockInfo> datas = new ArrayList<BaseStockInfo>();
				for (StockRankItem item : mDatas) {
					datas.add(item.mStockInfo);
				}
				// The stock is looked up in mDatas when the tap happens, using the position from
				// the last bind.
				IndividualStockActivity.intentMe(mContext, mDatas.get(position).mStockInfo);
			}
		});

		return convertView;
	}

	/**
	 * Holds the five cached column views of one row layout.
	 */
	class ViewHolder {
		TextView mTvStockCode, mTvStockName, mTvZS, mTvZX, mTvIndicator;
	}
}
