/*
 * Backs the edit list with a list of stocks that it shares by reference with the caller, showing
 * each stock as code and name with delete and move-to-top buttons. Every edit, whether from a row
 * button or from changePosition called on drop, changes that list in place and calls
 * notifyDataSetChanged. As a result, getDatas returns the edited order for saving. updateData
 * swaps in a new list reference instead of copying it.
 */
package com.braririx.ncm.portfolio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.portfolio.activity.MyStockEditActivity;

import java.util.ArrayList;

/**
 * 自选股编辑适配器
 */
public class MyStockEditAdapter extends BaseAdapter {
	private MyStockEditActivity mContext;
	private LayoutInflater mInflater;
	private ArrayList<BaseStockInfo> mDatas = new ArrayList<BaseStockInfo>();

	public MyStockEditAdapter(MyStockEditActivity context, ArrayList<BaseStockInfo> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference, so removals and moves here also change the list the
		// caller holds.
		mDatas = datas;
	}
	
	public void updateData(ArrayList<BaseStockInfo> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}
	
	public void deleteItem(int position) {
		mDatas.remove(position);
		notifyDataSetChanged();
	}
	
	public void changePosition(int lastIndex, int currentIndex) {
		// Remove, then insert: moving index 3 to 0 in [A,B,C,D] removes D, giving [A,B,C], then
		// inserts it at 0, giving [D,A,B,C]; currentIndex is therefore an index into the list
		// after removal.
		BaseStockInfo lastStock = mDatas.remove(lastIndex);
		mDatas.add(currentIndex, lastStock);
		notifyDataSetChanged();
	}
	
	public ArrayList<BaseStockInfo> getDatas() {
		return mDatas;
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
		// The row id is just the position, so ids shift whenever items are moved or deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mystock_item_edit, null);
			vh = new ViewHolder();
			vh.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
			vh.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
			vh.mIbDelete = (ImageButton) convertView.findViewById(R.id.ib_delete);
			vh.mIbMoveTop = (ImageButton) convertView.findViewById(R.id.ib_move_top);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final BaseStockInfo info = mDatas.get(position);
		// The code is shown without its market prefix.
		vh.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(info.mStockCode));
		vh.mTvStockName.setText(info.mStockName);
		// Listeners are set again on every bind, so a recycled row acts on the position it is
		// bound to now, not the one it was created for.
		vh.mIbDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItem(position);
			}
		});
		vh.mIbMoveTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Move to top reuses changePosition with target 0.
				changePosition(position, 0);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView mTvStockCode;
		TextView mTvStockName;
		ImageButton mIbDelete;
		ImageButton mIbMoveTop;
	}
}
