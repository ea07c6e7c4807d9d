/*
 * Fills rows of the stocklhbapi_two_item layout, one per StockLHBApi_three record, with the branch
 * name and the buy and sell amounts followed by 万. getView reuses recycled rows through the
 * ViewHolder in their tag, so the three text views are looked up once per inflated row.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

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
    private List<StockLHBApi_three> datas;
    private ShuJuUtil mShuJuUtil;

    public StockLHBApi_Three_List_Adapter(Context activity, List<StockLHBApi_three> s) {
        this.datas = s;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
        // Both log lines run on each getCount call and print the current list size.
        Log.e("TAg", " datas.size():33333333333333333==============" + datas.size());
        Log.e("TAg", " datas.size():=3333333333333333333333=============" + datas.size());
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
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = (LayoutInflater.from(mContext)).inflate(R.layout.stocklhbapi_two_item, null);
            mViewHolder.name_tv = convertView.findViewById(R.id.name_tv);
            mViewHolder.Buy = convertView.findViewById(R.id.Buy);
            mViewHolder.Sale = convertView.findViewById(R.id.Sale);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // No try block surrounds this binding, so a position outside datas or a null record throws
        // out of getView.
        Log.e("TAg", " datas.size():=4444444444444444============" + datas.get(position).getBranch_name());
        mViewHolder.name_tv.setText(datas.get(position).getBranch_name());
        // getBuy and getSale are concatenated as they are, with no number formatting before the
        // unit.
        mViewHolder.Buy.setText(datas.get(position).getBuy()+"万");
        mViewHolder.Sale.setText(datas.get(position).getSale()+"万");
        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        TextView Buy;
        TextView Sale;
    }
}
