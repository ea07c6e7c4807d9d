/*
 * Fills a ListView-style widget with FinanceData end dates, one TextView per row. Views are reused
 * through convertView, and the TextView is cached in a ViewHolder stored as the view's tag. The
 * first row always gets the yellow rounded background and white text, and all others get the grey
 * background and grey text.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.markets.view.data.FinanceData;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    private List<FinanceData> provinceBeanList;
    private LayoutInflater layoutInflater;

    public ProvinceAdapter(Context context, List<FinanceData> provinceBeanList) {
        this.provinceBeanList = provinceBeanList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the widget cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is only inflated when none is handed back for reuse. Otherwise the holder saved
        // in its tag is used and findViewById is skipped.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_finance_item, null);
            holder = new ViewHolder();
            holder.item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FinanceData provinceBean = provinceBeanList.get(position);
        // A null entry skips setText, so a reused view keeps showing the date of the row it held
        // before.
        if (provinceBean != null) {
            holder.item_time_tv.setText(provinceBean.getEnddate());

        }
        // Both branches set background and colour, because a reused view may arrive still styled
        // as the first row.
        if (position == 0) {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_yellow_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#ffffff")); //时间

        } else {
            holder.item_time_tv.setBackgroundResource(R.drawable.bg_rect_corner_grad_two);
            holder.item_time_tv.setTextColor(Color.parseColor("#999999")); //时间

        }


        return convertView;
    }

    class ViewHolder {
        TextView item_time_tv;

    }
}
