/*
 * Feeds a ListView with one row per StockLHBApi_three record, showing a department name with its
 * buy and sale amounts shown in units of 万 (ten thousand). The constructor keeps the caller's list
 * itself rather than a copy of it, so getCount and getView always read its current contents.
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

public class StockLHBApi_Two_List_Adapter extends BaseAdapter {
    private Context mContext;
    private List<StockLHBApi_three> datas_two;
    private List<StockLHBApi_three> datas;
    private ShuJuUtil mShuJuUtil;
    public StockLHBApi_Two_List_Adapter(Context activity, List<StockLHBApi_three> news) {
        datas = news;
        mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
        Log.e("TAg"," datas.size():==============" + datas.size());
        Log.e("TAg"," datas.size():==============" + datas.size());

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
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.stocklhbapi_two_item, null);

            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.Buy = (TextView) convertView.findViewById(R.id.Buy);
            holder.Sale = (TextView) convertView.findViewById(R.id.Sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name_tv.setText(datas.get(position).getDepartmentName());
        // The raw buy figure goes through Double.valueOf and is divided by 10000 before
        // formatting, e.g. 1234567 becomes 123.4567, which is passed as text to getDouble_up
        // before 万 is appended; the sale figure below follows the same steps.
        holder.Buy.setText(mShuJuUtil.getDouble_up("" +
                Double.valueOf(datas.get(position).getBuy()) / 10000) + "万");
        holder.Sale.setText(mShuJuUtil.getDouble_up("" +
                Double.valueOf(datas.get(position).getSale()) / 10000) + "万");

        return convertView;
    }

    /**
     * Holds the three TextViews of one row so a recycled row can be refilled without searching its
     * layout again.
     */
    class ViewHolder {
        TextView name_tv,Buy,Sale;
    }
}
