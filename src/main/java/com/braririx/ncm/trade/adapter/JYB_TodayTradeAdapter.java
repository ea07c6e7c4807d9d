/*
 * Binds HisTrade records to rows showing name, code, quantity, price, time and a buy or sell mark,
 * reusing inflated rows through a ViewHolder kept in each row's tag. The list is held by
 * reference: updateData swaps it, addData appends into it, and both make the list view redraw. Row
 * building sits in the item-based getView, and an optional listener receives the tapped trade.
 */
package com.braririx.ncm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.HisTrade;

import java.util.ArrayList;

public class JYB_TodayTradeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private int mSortDir = -1;
	private int mSortColumn = -1;
	private OnSelectItemListener mListener;

	private ArrayList<HisTrade> mDatas;

	public JYB_TodayTradeAdapter(Context context, ArrayList<HisTrade> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	public JYB_TodayTradeAdapter(Context context, ArrayList<HisTrade> datas, OnSelectItemListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		mListener = listener;
	}

	public void updateData(ArrayList<HisTrade> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the very list given earlier, so the caller's list grows too; that list must not
	 * be null.
	 */
	public void addData(ArrayList<HisTrade> datas) {
		JYBLog.i("", "");
		mDatas.addAll(datas);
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
		TextView mTvStockName;
		TextView mTvStockCode;
		TextView mTvTradePrice;
		TextView mTvTradeQty;
		TextView mTvTime;
		TextView mTvDir;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		return getView(mDatas.get(position), conView, parent);
	}

	/**
	 * Can also render a trade that is not in the held list. A reused row keeps its old text, so
	 * every field is set again on each call.
	 */
	public View getView(final HisTrade item, View conView, ViewGroup parent) {
		View convertView = conView;
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jyb_trade_item_stock_trade, null);
			holder = new ViewHolder();
			holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			holder.mTvTradePrice = (TextView) convertView.findViewById(R.id.tv_trade_price);
			holder.mTvTradeQty = (TextView) convertView.findViewById(R.id.tv_trade_qty);
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTvDir = (TextView) convertView.findViewById(R.id.tv_dir);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String stockCode = item.stock_code.trim();
		final String stockName = item.stock_name.trim();

		holder.mTvStockName.setText(stockName);
		holder.mTvStockCode.setText(stockCode);
		holder.mTvTradeQty.setText("" + item.deal_qty);
		holder.mTvTradePrice.setText("" + NumberUtil.formatFloat(item.deal_price, "0.00"));
		// The result is written back into the item, so the stored trade changes; a later pass
		// finds no T and leaves it as is.
		item.deal_time = item.deal_time.replace("T", " ");
		holder.mTvTime.setText(item.deal_time);
		// Only 1 shows as buy in red; any other value shows as sell in green.
		if(item.order_direct==1){
			holder.mTvDir.setText("买");
			holder.mTvDir.setTextColor(mContext.getResources().getColor(R.color.comm_red));
		}else{
			holder.mTvDir.setText("卖");
			holder.mTvDir.setTextColor(mContext.getResources().getColor(R.color.comm_green));
		}
		
		
		// The click handler captures this call's item and is replaced on each rebind, so a tap
		// reports the trade last shown in that row.
		if (mListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mListener.onSelect(item);
				}
			});
		}

		return convertView;
	}

	public interface OnSelectItemListener {
		public void onSelect(HisTrade item);
	}

}
