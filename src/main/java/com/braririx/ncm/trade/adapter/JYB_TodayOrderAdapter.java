/*
 * List adapter that renders orders (HisOrder) as rows with name, order and filled price and
 * quantity, status, time and a buy or sell label. Status text is looked up in
 * JYB_TradeConst.ORDER_STATUS, and direction 1 is shown as buy in red while any other value is
 * shown as sell in green. An optional OnSelectItemListener receives the tapped order. updateData
 * replaces the held list and addData appends to it.
 */
package com.braririx.ncm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.datamanager.HisOrder;
import com.braririx.ncm.trade.JYB_TradeConst;

import java.util.ArrayList;

public class JYB_TodayOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<HisOrder> mDatas;
    private Context mContext;

    private int mSortDir = -1;
    private int mSortColumn = -1;

    private OnSelectItemListener mListener;

    public interface OnSelectItemListener {
        void onSelect(HisOrder item);
    }

    public JYB_TodayOrderAdapter(Context context, ArrayList<HisOrder> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    public JYB_TodayOrderAdapter(Context context, ArrayList<HisOrder> datas, OnSelectItemListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        mListener = listener;
    }

    /**
     * Holds the caller's list, not a copy.
     */
    public void updateData(ArrayList<HisOrder> datas) {

        mDatas = datas;

        notifyDataSetChanged();
    }

    public void addData(ArrayList<HisOrder> datas) {
        JYBLog.i("", "");
        mDatas.addAll(datas);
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
        return getView(mDatas.get(i), convertView, viewGroup);
    }

    public View getView(final HisOrder item, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated once and their TextViews cached in a ViewHolder tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jyb_trade_item_stock_delegation, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.mTvOrderQty = (TextView) convertView.findViewById(R.id.tv_order_qty);
            holder.mTvTradePrice = (TextView) convertView.findViewById(R.id.tv_trade_price);
            holder.mTvTradeQty = (TextView) convertView.findViewById(R.id.tv_trade_qty);
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvDir = (TextView) convertView.findViewById(R.id.tv_dir);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item.stock_code.trim();
        // stock_name must not be null, or trim throws.
        String stockName = item.stock_name.trim();

        holder.mTvStockName.setText(stockName);
        holder.mTvOrderQty.setText("" + item.order_qty);
        holder.mTvTradeQty.setText("" + item.filled_qty);
        // Prices are plain float text with no fixed decimals, for example 12.5f shows "12.5".
        holder.mTvOrderPrice.setText("" + item.order_price);
        holder.mTvTradePrice.setText("" + item.filled_price);

        // NaN marks a price that has not been filled and is shown as "--" in place of "NaN".
        if (Float.isNaN(item.filled_price)) {
            holder.mTvTradePrice.setText("--");
        }

        // order_status is used as an array index, so it must lie within ORDER_STATUS, or an
        // ArrayIndexOutOfBoundsException is thrown.
        holder.mTvStatus.setText(JYB_TradeConst.ORDER_STATUS[item.order_status]);

        // Writes the replaced time back into the item, so rebinding the same order finds no "T".
        // The value is then parsed as "yyyy-MM-dd HH:mm:ss" and shown without the year.
        item.order_time = item.order_time.replace("T", " ");

        holder.mTvTime.setText(JDate.getFormatDate(item.order_time, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss"));

        // Only the value 1 means buy.
        if (item.order_direct == 1) {
            holder.mTvDir.setText("买");
            holder.mTvDir.setTextColor(mContext.getResources().getColor(R.color.comm_red));
        } else {
            holder.mTvDir.setText("卖");
            holder.mTvDir.setTextColor(mContext.getResources().getColor(R.color.comm_green));
        }

        // A handler is set only when a listener exists, and then it is set on each bind so a
        // recycled row reports its current order.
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
        TextView mTvStockName, mTvOrderPrice, mTvOrderQty, mTvTradePrice, mTvTradeQty, mTvStatus, mTvTime, mTvDir;

    }

}
