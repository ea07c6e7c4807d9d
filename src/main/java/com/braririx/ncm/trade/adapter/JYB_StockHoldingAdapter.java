/*
 * List adapter that turns stock holding items into rows showing code, name, quantities, cost,
 * price, profit and profit rate. Every text in a row takes one color, chosen by MarketUtil from
 * the item's profit. An optional OnSelectItemListener receives the tapped item. The chosen sort
 * column and direction are stored by onSort and passed to sortData again on each updateData and
 * addData.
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
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.Util.NumberUtil;
import com.braririx.ncm.datamanager.StockHoldingItem;

import java.util.ArrayList;

public class JYB_StockHoldingAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<StockHoldingItem> mDatas;
    private Context mContext;

    /**
     * Both start at -1, meaning no sort has been chosen; sortData only branches on a direction of
     * 0 or 1.
     */
    private int mSortDir = -1;
    private int mSortColumn = -1;

    private MarketUtil mMarketUtil;

    private OnSelectItemListener mListener;

    public interface OnSelectItemListener {
        void onSelect(StockHoldingItem item);
    }

    public JYB_StockHoldingAdapter(Context context, ArrayList<StockHoldingItem> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mMarketUtil = new MarketUtil(context);
    }

    /**
     * Only instances built with this constructor react to row taps.
     */
    public JYB_StockHoldingAdapter(Context context, ArrayList<StockHoldingItem> datas, OnSelectItemListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mMarketUtil = new MarketUtil(context);
        mListener = listener;
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, so later changes the caller
     * makes to that list show up on the next redraw.
     */
    public void updateData(ArrayList<StockHoldingItem> datas) {
        mMarketUtil = new MarketUtil(mContext);
        mDatas = datas;

        sortData(mSortColumn, mSortDir);

        notifyDataSetChanged();
    }

    public void addData(ArrayList<StockHoldingItem> datas) {
        JYBLog.i("", "");
        mMarketUtil = new MarketUtil(mContext);
        // Appends into the list currently held, which is the caller's list passed to the
        // constructor or to updateData.
        mDatas.addAll(datas);
        sortData(mSortColumn, mSortDir);
        notifyDataSetChanged();
    }

    public void onSort(int column, int sortDir) {
        mSortColumn = column;
        mSortDir = sortDir;
        sortData(column, sortDir);
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Delegates to the public overload, which can also render a given item without a position.
        return getView(mDatas.get(i), convertView, viewGroup);
    }

    public View getView(final StockHoldingItem item, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycling: a new row is inflated and its TextViews cached in a ViewHolder tag only when
        // no convertView is supplied; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jyb_trade_item_stock_holding, null);
            holder = new ViewHolder();
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvAvaQty = (TextView) convertView.findViewById(R.id.tv_available_qty);
            holder.mTvQty = (TextView) convertView.findViewById(R.id.tv_qty);
            holder.mTvCost = (TextView) convertView.findViewById(R.id.tv_cost);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvProfit = (TextView) convertView.findViewById(R.id.tv_profit);
            holder.mTvProfitRate = (TextView) convertView.findViewById(R.id.tv_profit_rate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(item.stock_code));
        holder.mTvStockName.setText(item.stock_name);
        // Concatenating with "" turns the numeric quantities into text.
        holder.mTvAvaQty.setText("" + item.available_qty);
        holder.mTvQty.setText("" + item.hold_qty);
        holder.mTvCost.setText(NumberUtil.formatFloat(item.avg_price,"0.00"));
        holder.mTvPrice.setText(NumberUtil.formatFloat(item.curprice,"0.00"));
        holder.mTvProfit.setText(NumberUtil.formatFloat(item.profit,"0.00"));
        // Rate values get a "%" suffix after two-decimal formatting.
        holder.mTvProfitRate.setText(NumberUtil.formatFloat(item.profit_rate,"0.00") + "%");

        // The color is computed from profit alone and set on all eight fields, so a whole row
        // reads as gain or loss.
        int color = mMarketUtil.getStyleColor(item.profit);

        holder.mTvStockName.setTextColor(color);
        holder.mTvStockCode.setTextColor(color);
        holder.mTvAvaQty.setTextColor(color);
        holder.mTvQty.setTextColor(color);
        holder.mTvCost.setTextColor(color);
        holder.mTvPrice.setTextColor(color);
        holder.mTvProfit.setTextColor(color);
        holder.mTvProfitRate.setTextColor(color);

        // Without a listener no click handler is set. Because each view is created by this one
        // adapter, a recycled view never carries another adapter's handler.
        if (mListener != null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSelect(item);
                }
            });
        }

        return convertView;
    }


    class ViewHolder {
        TextView mTvStockName,mTvStockCode,mTvAvaQty,mTvQty,mTvCost,mTvPrice,mTvProfit,mTvProfitRate;

    }

    private void sortData(final int sortColumn, final int sortDir) {
        if(sortDir == 0 || sortDir == 1){

        }
    }
}
