/*
 * Binds a list of DignitaryNews to ListView rows. A row is inflated from
 * dignitarychanges_list_item only when the list offers none to reuse. Its five TextViews are
 * cached in a ViewHolder kept as the view's tag. Every call, new or recycled, then writes all five
 * texts from the item at that position.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.DignitaryNews;

import java.util.List;

/**
 * Executive share changes of the F10 panel (pstk0067): name, date, shares changed, average price and reason.
 */
public class DignitaryChanges_List_Adapter extends BaseAdapter {
    /**
     * Used only to obtain a LayoutInflater.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy; a null list makes getCount throw.
     */
    private List<DignitaryNews> datas;

    public DignitaryChanges_List_Adapter(Context activity, List<DignitaryNews> list) {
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
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dignitarychanges_list_item, null);
            holder.ExecutivesName = (TextView) convertView.findViewById(R.id.ExecutivesName);
            holder.ChangeDate = (TextView) convertView.findViewById(R.id.ChangeDate);
            holder.ChangeNum = (TextView) convertView.findViewById(R.id.ChangeNum);
            holder.AvgPrice = (TextView) convertView.findViewById(R.id.AvgPrice);
            holder.ChangeCause = (TextView) convertView.findViewById(R.id.ChangeCause);
            // The tag lets the else branch reach the TextViews without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are set on every call, because a recycled row still shows the text of
        // the item it last held.
        DignitaryNews item = datas.get(position);
        holder.ExecutivesName.setText(item.getChng_name());
        holder.ChangeDate.setText(item.getChng_date());
        holder.ChangeNum.setText(item.getChng_vol());
        holder.AvgPrice.setText(item.getChng_avg_prc());
        holder.ChangeCause.setText(item.getChng_reason());
        return convertView;
    }

    class ViewHolder {
        TextView ExecutivesName, ChangeDate, ChangeNum, AvgPrice, ChangeCause;
    }
}
