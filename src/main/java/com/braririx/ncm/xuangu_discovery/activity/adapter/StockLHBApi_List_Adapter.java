/*
 * Fills rows of the stocklhbapi_list_item layout from a list of StockLHBApi records. The hosting
 * list view calls getCount and then getView for each visible position. getView reuses a recycled
 * row through the ViewHolder kept in its tag, then writes the trade date, the branch name and the
 * buy and sell values with a 万 suffix.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.StockLHBApi;

import java.util.List;

public class StockLHBApi_List_Adapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller can change the list and then call
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<StockLHBApi> datas;

    public StockLHBApi_List_Adapter(Context activity, List<StockLHBApi> datasss) {
        this.datas = datasss;
        this.mContext = activity;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Child views are looked up only when a row is inflated; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.stocklhbapi_list_item, null);
            holder.title_tv = convertView.findViewById(R.id.title_tv);
            holder.buy_tv1 = convertView.findViewById(R.id.buy_tv1);
            holder.Sale_tv1 = convertView.findViewById(R.id.Sale_tv1);
            holder.yincang_ll = convertView.findViewById(R.id.yincang_ll);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.Buy = convertView.findViewById(R.id.Buy);
            holder.Sale = convertView.findViewById(R.id.Sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.title_tv.setText("交易日期:" + datas.get(position).getTradedate());
            holder.buy_tv1.setText(datas.get(position).getBuy_val() + "万");
            holder.Sale_tv1.setText(datas.get(position).getSell_val() + "万");
            holder.name_tv.setText(datas.get(position).getBranch_name());
            holder.Buy.setText(datas.get(position).getBuy_val() + "万");
            holder.Sale.setText(datas.get(position).getSell_val() + "万");
            // Both branches are needed because a recycled row keeps its old visibility: position
            // 10 gives 10 % 10 == 0 and shows the block, while position 11 gives 1 and hides it.
            if (position % 10 == 0) {
                holder.yincang_ll.setVisibility(View.VISIBLE);
            } else {
                holder.yincang_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while binding is only printed, and the row keeps whatever text was set
            // before the failure.
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder {
        TextView title_tv;
        private LinearLayout yincang_ll;
        TextView name_tv;
        TextView buy_tv1;
        TextView Sale_tv1;
        TextView buy_tv2;
        TextView Sale_tv2;
        TextView Buy;
        TextView Sale;
    }

}
