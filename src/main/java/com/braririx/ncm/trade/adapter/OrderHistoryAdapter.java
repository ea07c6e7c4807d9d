/*
 * Shows StockTradeHistory entries as rows with name, code, direction, price, quantity, amount and
 * time inside an HVListView whose rows scroll sideways together with its header. Rows are reused
 * through a ViewHolder in the view tag, and each bind copies the header's current horizontal
 * offset into the row's second child. The last column and direction passed to onSort are
 * remembered, and updateData and addData pass them to sortData again before asking the list to
 * redraw.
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
import com.braririx.ncm.datamanager.trade.StockTradeHistory;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private HVListView mLvList;
	private int mSortDir = -1;
	private int mSortColumn = -1;
	private MarketUtil mMarketUtil;

	private ArrayList<StockTradeHistory> mDatas;

	public OrderHistoryAdapter(Context context, HVListView lvList, ArrayList<StockTradeHistory> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mLvList = lvList;
		mDatas = datas;
		mMarketUtil = new MarketUtil(mContext);
	}

	public void updateData(ArrayList<StockTradeHistory> datas) {
		mMarketUtil = new MarketUtil(mContext);
		mDatas = datas;
		sortData(mSortColumn, mSortDir);
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list held since the constructor or updateData, so the caller's list is
	 * changed as well.
	 */
	public void addData(ArrayList<StockTradeHistory> datas) {
		mMarketUtil = new MarketUtil(mContext);
		mDatas.addAll(datas);
		sortData(mSortColumn, mSortDir);
		notifyDataSetChanged();
	}

	/**
	 * Both values are kept so later data loads reuse them; sortData returns at once for any
	 * direction other than 0 or 1, such as the starting -1.
	 */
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
		// 交易方向
		TextView mTvJYFX;
		// 成交单价
		TextView mTvCJJG;
		// 成交数量
		TextView mTvCJSL;
		// 成交金额
		TextView mTvCJJE;
		// 成交时间
		TextView mTvCJSJ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trade_item_stock_trade_history, null);
			holder = new ViewHolder();
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvJYFX = (TextView) convertView.findViewById(R.id.tv_jyfx);
			holder.mTvCJJG = (TextView) convertView.findViewById(R.id.tv_cjjg);
			holder.mTvCJSL = (TextView) convertView.findViewById(R.id.tv_cjsl);
			holder.mTvCJJE = (TextView) convertView.findViewById(R.id.tv_cjje);
			holder.mTvCJSJ = (TextView) convertView.findViewById(R.id.tv_cjsj);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StockTradeHistory info = mDatas.get(position);


		holder.mTvStockCode.setText(info.mStockCode);
		holder.mTvStockName.setText(info.mStockName);
		// Only a direction of 1 is labelled as a buy; 0 and any other code read as a sell.
		holder.mTvJYFX.setText(info.mDirect == 1 ? "买入" : "卖出");
		holder.mTvCJJG.setText(NumberUtil.formatFloat(info.mDealPrice, "0.00"));
		holder.mTvCJSL.setText(NumberUtil.formatFloat(info.mDealQty, "###"));
		holder.mTvCJJE.setText(MarketUtil.formatValueWithUnit(info.mDealAmount));
		holder.mTvCJSJ.setText(info.mDealTime);

		// Keep the row's scrollable part aligned with the list header
		View headView = ((ViewGroup) convertView).getChildAt(1);
		// The row's root must be a ViewGroup with at least two children, the scrolling part at
		// index 1; a recycled row still carries the offset of its last use, so this check runs on
		// every bind and only scrolls when the two differ.
		int headOffset = mLvList.getHeadScrollX();
		if (headView.getScrollX() != headOffset) {
			headView.scrollTo(mLvList.getHeadScrollX(), 0);
		}

		return convertView;
	}

	private void sortData(final int column, final int dir) {
		if (dir != 0 && dir != 1) {
			return;
		}
		
	}

}
