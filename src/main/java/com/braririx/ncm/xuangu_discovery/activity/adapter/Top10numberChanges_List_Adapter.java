/*
 * Fills ListView rows from a list of Top10numberChanges. Each row is inflated from
 * top10numberchanges_list_item only when no recycled view is passed in. Its four TextViews are
 * cached in a ViewHolder stored as the tag. Every call writes the end date, holder total, holder
 * change and average holding of the item at that position.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.Top10numberChanges;

import java.util.List;

/**
 * Shareholder count rows of the F10 panel (pstk0009): report date, holders, change and average holding.
 */
public class Top10numberChanges_List_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; a null list makes getCount throw.
     */
    private List<Top10numberChanges> datas;

    public Top10numberChanges_List_Adapter(Context activity, List<Top10numberChanges> list) {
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
        // Ids equal positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.top10numberchanges_list_item, null);
            holder.DateTimes = (TextView) convertView.findViewById(R.id.DateTimes);
            holder.ShareholderCount = (TextView) convertView.findViewById(R.id.ShareholderCount);
            holder.Change = (TextView) convertView.findViewById(R.id.Change);
            holder.AvgHolding = (TextView) convertView.findViewById(R.id.AvgHolding);
            // The stored holder saves the four findViewById lookups on every later reuse of this
            // view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are overwritten each time, since a recycled view still holds the previous
        // row's values.
        Top10numberChanges item = datas.get(position);
        holder.DateTimes.setText(item.getEnddate());
        holder.ShareholderCount.setText(item.getTot_holder());
        holder.Change.setText(item.getTot_holder_chng());
        holder.AvgHolding.setText(item.getAvg_hld_num());
        return convertView;
    }

    class ViewHolder {
        TextView DateTimes, ShareholderCount, Change, AvgHolding;
    }
}
