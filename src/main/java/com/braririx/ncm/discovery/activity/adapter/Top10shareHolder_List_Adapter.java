/*
 * Shows one row per Top10tradableShareHolder record with the shareholder's name, share count in
 * units of 万, holding rate with a percent sign, and the change and change rate as received. It
 * uses the same item layout, data type and binding steps as Top10tradableShareHolder_List_Adapter,
 * and reuses row views through a ViewHolder kept in each row's tag.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.Top10tradableShareHolder;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class Top10shareHolder_List_Adapter extends BaseAdapter {
    private Context mContext;
    private List<Top10tradableShareHolder> datas;
    private ShuJuUtil mShuJuUtil;

    public Top10shareHolder_List_Adapter(Context activity, List<Top10tradableShareHolder> news) {
        datas = news;
        mContext = activity;
        mShuJuUtil = new ShuJuUtil();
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

    /**
     * A recycled convertView already carries its ViewHolder in the tag, so only a fresh row is
     * inflated and searched for its five TextViews.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.top10tradableshareholder_list_item, null);

            holder.Shareholder_Name = (TextView) convertView.findViewById(R.id.Shareholder_Name);
            holder.Number_of_shares = (TextView) convertView.findViewById(R.id.Number_of_shares);
            holder.Proportion = (TextView) convertView.findViewById(R.id.Proportion);
            holder.Plus_or_minus = (TextView) convertView.findViewById(R.id.Plus_or_minus);
            holder.Change_Proportion = (TextView) convertView.findViewById(R.id.Change_Proportion);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Shareholder_Name.setText(datas.get(position).getShareholderName());
        // The share count is divided by 10000 so it reads in units of 万, e.g. 35000000 gives
        // 3500.0, which getDouble_up formats before 万 is appended.
        holder.Number_of_shares.setText(mShuJuUtil.getDouble_up("" + Double.valueOf(datas.get(position).getShareholderShareNum()) / 10000) + "万");
        // The rate is formatted without any scaling, unlike the share count above, and only a
        // percent sign is appended.
        holder.Proportion.setText(mShuJuUtil.getDouble_up(datas.get(position).getShareholderShareRate()) + "%");
        // Change and change rate are set verbatim, with no sign, unit or formatting added.
        holder.Plus_or_minus.setText(datas.get(position).getChange());
        holder.Change_Proportion.setText(datas.get(position).getChangeRate());
        return convertView;
    }

    class ViewHolder {
        TextView Shareholder_Name, Number_of_shares, Proportion, Plus_or_minus, Change_Proportion;
    }
}
