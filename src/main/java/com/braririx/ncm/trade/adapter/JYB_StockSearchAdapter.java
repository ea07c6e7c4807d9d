/*
 * Adapter for stock search results that lists each BaseStockInfo by code and name. Tapping a row
 * passes that stock to the StockSerchCallback given at construction. update swaps in a new result
 * list and redraws.
 */
package com.braririx.ncm.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.trade.view.StockSearchViewHolder;

import java.util.ArrayList;

public class JYB_StockSearchAdapter extends BaseAdapter {

    private StockSearchViewHolder.StockSerchCallback callback;
    private LayoutInflater mInflater;
    private ArrayList<BaseStockInfo> mDatas;
    private Context mContext;

    /**
     * callback must not be null, since every row tap calls it.
     */
    public JYB_StockSearchAdapter(Context context, ArrayList<BaseStockInfo> datas, StockSearchViewHolder.StockSerchCallback callback) {
        this.mContext = context;
        this.mDatas = datas;
        this.callback = callback;
        mInflater = LayoutInflater.from(mContext);
    }

    public void update(ArrayList<BaseStockInfo> datas){
        // Keeps the given list itself; a null list would fail in getCount.
        mDatas = datas;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.market_item_stock_search, null);
            holder = new ViewHolder();
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvAdded = (TextView) convertView.findViewById(R.id.tv_added);
            holder.mIbAddMyStock = (ImageButton) convertView.findViewById(R.id.ib_add_mystock);

            // The shared row layout includes an added marker and an add button, which this adapter
            // hides once, when the row is created.
            holder.mTvAdded.setVisibility(View.GONE);
            holder.mIbAddMyStock.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears any background on the row, recycled or new.
        convertView.setBackgroundResource(0);

        final BaseStockInfo stockInfo = mDatas.get(i);

        holder.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(stockInfo.mStockCode));
        holder.mTvStockName.setText(stockInfo.mStockName);

        // The handler is replaced on every bind, so a recycled row reports the stock it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelectItem(stockInfo);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView mTvStockCode, mTvStockName, mTvAdded;
        ImageButton mIbAddMyStock;
    }
}
