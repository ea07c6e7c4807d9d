/*
 * Shows a list of ShangPinData goods, one row each, with the goods name, the sell price followed
 * by "元 / " and the use period followed by "月". getView inflates new_service_pay_list_item only
 * when no recycled row is passed in, and otherwise reuses the ViewHolder stored in the row's tag.
 * Row count and contents come straight from the list given to the constructor.
 */
package com.braririx.ncm.aview.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.aview.data.ShangPinData;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class New_Pay_ShangPin_Adapter extends BaseAdapter {

    private List<ShangPinData> datas;
    private Context mContext;
    private ShuJuUtil mShuJuUtil;

    private String st;

    private int st_num;

    private LayoutInflater inflater;
    private View.OnClickListener onClickListenerss;

    /**
     * Takes an Activity but keeps it only as a Context, which is enough for inflating rows.
     */
    public New_Pay_ShangPin_Adapter(Activity activity, List<ShangPinData> news) {
        this.datas = news;
        this.mContext = activity;
        this.mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {

        // getCount runs often during layout, so this line logs the size on every call.
        Log.i("Text", "555555555555555555555555555555555555555:" + datas.size());
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.new_service_pay_list_item, null);
            holder.Name_tv = (TextView) view.findViewById(R.id.Name_tv);
            holder.Jiage = (TextView) view.findViewById(R.id.Jiage);
            holder.Qixain = (TextView) view.findViewById(R.id.Qixain);
            // No cast is needed here because findViewById infers its return type from the field it
            // is assigned to.
            holder.dianji_ll = view.findViewById(R.id.dianji_ll);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.Name_tv.setText(datas.get(position).getGoodsname());
        // The raw values are joined with fixed suffixes, so a sell price of 30 and a use period of
        // 12 show as "30元 / " and "12月".
        holder.Jiage.setText(datas.get(position).getSellprice() + "元 / ");
        holder.Qixain.setText(datas.get(position).getUsemonths() + "月");


        return view;
    }

    class ViewHolder {
        public TextView Name_tv;
        public TextView Jiage;
        public TextView Qixain;

        private LinearLayout dianji_ll;

    }
}
