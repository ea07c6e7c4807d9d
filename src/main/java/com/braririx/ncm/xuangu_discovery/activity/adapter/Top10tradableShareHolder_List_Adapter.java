package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.Top10tradableShareHolder;

import java.util.List;
import java.util.Locale;

/**
 * Top ten tradable shareholders of the F10 panel (pstk0011): name, shares held, percent, change and share class.
 */
public class Top10tradableShareHolder_List_Adapter extends BaseAdapter {
    private Context mContext;
    private List<Top10tradableShareHolder> datas;

    public Top10tradableShareHolder_List_Adapter(Context activity, List<Top10tradableShareHolder> list) {
        datas = list;
        mContext = activity;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.top10tradableshareholder_list_item, null);
            holder.Shareholder_Name = (TextView) convertView.findViewById(R.id.Shareholder_Name);
            holder.Number_of_shares = (TextView) convertView.findViewById(R.id.Number_of_shares);
            holder.Proportion = (TextView) convertView.findViewById(R.id.Proportion);
            holder.Plus_or_minus = (TextView) convertView.findViewById(R.id.Plus_or_minus);
            holder.Change_Proportion = (TextView) convertView.findViewById(R.id.Change_Proportion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Top10tradableShareHolder item = datas.get(position);
        holder.Shareholder_Name.setText(item.getName());
        // hold_stk_vol is in shares and is shown in units of ten thousand.
        holder.Number_of_shares.setText(String.format(Locale.US, "%.2f万", toDouble(item.getHold_stk_vol()) / 10000));
        holder.Proportion.setText(item.getHold_stk_pct() + "%");
        holder.Plus_or_minus.setText(item.getHld_chng_num());
        holder.Change_Proportion.setText(item.getShr_cls());
        return convertView;
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    class ViewHolder {
        TextView Shareholder_Name, Number_of_shares, Proportion, Plus_or_minus, Change_Proportion;
    }
}
