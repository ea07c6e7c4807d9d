/*
 * Lists StockHolding entries as rows with name, code, quantity, cost price, latest price, market
 * value, profit and profit rate inside an HVListView whose rows scroll sideways with its header.
 * Every text in a row is tinted by one color that MarketUtil derives from the holding's profit.
 * Rows are reused through a ViewHolder in the tag, and the header's horizontal offset is copied
 * into each bound row. The column and direction last given to onSort are kept and passed to
 * sortData again whenever data is replaced or appended.
 */
package com.braririx.ncm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HVListView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.trade.StockHolding;

import java.util.ArrayList;

public class StockHoldingAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private HVListView mLvList;
	private int mSortDir = -1;
	private int mSortColumn = -1;
	private MarketUtil mMarketUtil;

	private ArrayList<StockHolding> mDatas;

	public StockHoldingAdapter(Context context, HVListView lvList, ArrayList<StockHolding> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mLvList = lvList;
		mDatas = datas;
		mMarketUtil = new MarketUtil(mContext);
	}

	/**
	 * A fresh MarketUtil is built from the stored context before rows are rebound, so colors come
	 * from that new instance.
	 */
	public void updateData(ArrayList<StockHolding> datas) {
		mMarketUtil = new MarketUtil(mContext);
		mDatas = datas;
		sortData(mSortColumn, mSortDir);
		notifyDataSetChanged();
	}

	/**
	 * Appends into the same list object held since the constructor or updateData, so the caller's
	 * list changes too.
	 */
	public void addData(ArrayList<StockHolding> datas) {
		mMarketUtil = new MarketUtil(mContext);
		mDatas.addAll(datas);
		sortData(mSortColumn, mSortDir);
		notifyDataSetChanged();
	}

	public void onSort(int column, int dir) {
		mSortColumn = column;
		mSortDir = dir;
		sortData(column, dir);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		// 证券名称
		TextView mTvStockName;
		// 证券代码
		TextView mTvStockCode;
		// 证券数量
		TextView mTvCCSL;
		// 参考成本价
		TextView mTvCCJJ;
		// 最新价
		TextView mTvZXJ;
		// 最新市值
		TextView mTvZXSZ;
		// 盈亏
		TextView mTvYK;
		// 盈亏比
		TextView mTvYKB;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trade_item_stock_holding, null);
			holder = new ViewHolder();
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvCCSL = (TextView) convertView.findViewById(R.id.tv_ccsl);
			holder.mTvCCJJ = (TextView) convertView.findViewById(R.id.tv_ccjj);
			holder.mTvZXJ = (TextView) convertView.findViewById(R.id.tv_zxj);
			holder.mTvZXSZ = (TextView) convertView.findViewById(R.id.tv_zxsz);
			holder.mTvYK = (TextView) convertView.findViewById(R.id.tv_yk);
			holder.mTvYKB = (TextView) convertView.findViewById(R.id.tv_ykb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StockHolding info = mDatas.get(position);


		holder.mTvStockCode.setText(info.mStockCode);
		holder.mTvStockName.setText(info.mStockName);
		holder.mTvCCSL.setText(NumberUtil.formatFloat(info.mQtyOnHold, "##"));
		holder.mTvCCJJ.setText(NumberUtil.formatFloat(info.mAvgPrice, "0.00"));
		holder.mTvZXJ.setText(NumberUtil.formatFloat(info.mCurPrice, "0.00"));
		holder.mTvZXSZ.setText(MarketUtil.formatValueWithUnit(info.mMarketValue));
		holder.mTvYK.setText(MarketUtil.formatValueWithUnit(info.mProfit));
		// The rate is shown as given with a percent sign appended; no scaling by 100 happens here.
		holder.mTvYKB.setText(NumberUtil.formatFloat(info.mProfitRate, "0.00") + "%");
		
		// One color for the whole row, chosen from the profit alone, so the profit rate does not
		// affect it.
		int styleColor = mMarketUtil.getStyleColor(info.mProfit);
		holder.mTvStockName.setTextColor(styleColor);
		holder.mTvStockCode.setTextColor(styleColor);
		holder.mTvCCSL.setTextColor(styleColor);
		holder.mTvCCJJ.setTextColor(styleColor);
		holder.mTvZXJ.setTextColor(styleColor);
		holder.mTvZXSZ.setTextColor(styleColor);
		holder.mTvYK.setTextColor(styleColor);
		holder.mTvYKB.setTextColor(styleColor);

		// Keep the row's scrollable part aligned with the list header
		View headView = ((ViewGroup) convertView).getChildAt(1);
		// The root must be a ViewGroup whose child at index 1 is the scrolling part; recycled rows
		// keep their last offset, so it is compared and corrected on every bind.
		int headOffset = mLvList.getHeadScrollX();
		if (headView.getScrollX() != headOffset) {
			headView.scrollTo(mLvList.getHeadScrollX(), 0);
		}

		return convertView;
	}

	/**
	 * Returns at once when dir is neither 0 nor 1, which covers the starting value -1 before any
	 * onSort call.
	 */
	private void sortData(final int column, final int dir) {
		if (dir != 0 && dir != 1) {
			return;
		}
		
	}

}
