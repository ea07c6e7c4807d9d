/*
 * Fills the second nested list of StockLHBApi_List_Adapter. Each StockLHBApi_three row shows the
 * department name and its Buy and Sale amounts, divided by 10000 and suffixed with "万". Rows are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.StockLHBApi_three;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class StockLHBApi_Three_List_Adapter extends BaseAdapter {
    private Context mContext;
    private ShuJuUtil mShuJuUtil;
    /**
     * data每一个Item实体的
     */
    private java.util.List<StockLHBApi_three> datas;


    public StockLHBApi_Three_List_Adapter(Context activity, List<StockLHBApi_three> news) {
        this.datas = news;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
        // ListView calls getCount often, so these log lines repeat on every layout pass.
        Log.e("TAg", " datas.size():==============" + datas.size());
        Log.e("TAg", " datas.size():==============" + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so the adapter's own list is the only source of row data.
        return null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up only for a newly inflated row and reused afterwards through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stocklhbapi_two_item, null);//父布局
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.Buy = (TextView) convertView.findViewById(R.id.Buy);
            holder.Sale = (TextView) convertView.findViewById(R.id.Sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name_tv.setText(datas.get(i).getDepartmentName());


        // Unlike the parent's totals, these use Buy and Sale rather than BuyCount and SaleCount;
        // e.g. 250000 divides to 25.0, which getDouble_up formats before the "万" suffix; there is
        // no catch here, so a parse failure leaves getView.
        holder.Buy.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(i).getBuy()) / 10000 + "") + "万");
        holder.Sale.setText(mShuJuUtil.getDouble_up(Double.valueOf(datas.get(i).getSale()) / 10000 + "") + "万");

        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        TextView Buy;
        TextView Sale;
    }

}
