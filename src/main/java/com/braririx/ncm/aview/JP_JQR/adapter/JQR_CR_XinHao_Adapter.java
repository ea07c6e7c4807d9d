/*
 * Lists robot trade signals from a List of JQR_CR_XH_Data, one row per element in list order. Each
 * row shows the stock name, a code trimmed when longer than six characters, the signal time, and a
 * sell or buy label whose colour comes from the item's type.
 */
package com.braririx.ncm.aview.JP_JQR.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.JP_JQR.data.JQR_CR_XH_Data;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class JQR_CR_XinHao_Adapter extends BaseAdapter {

    private List<JQR_CR_XH_Data> datas;
    private Context mContext;
    private ShuJuUtil mShuJuUtil;

    private String UserType = MPreferences.getInstance(MyApplication.getInstance()).getString("UserType", "");


    String LEVEL_VERSION = MPreferences.getInstance(MyApplication.getInstance()).getString("Level_Version", "");


    public JQR_CR_XinHao_Adapter(Activity mContext, List<JQR_CR_XH_Data> datas) {
        this.datas = datas;
        this.mContext = mContext;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {

        // Row count equals the list size, so an empty list shows no rows.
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
        ViewHolder holder;
        // Each row is inflated once and its four TextViews are cached in the tag, so a recycled
        // row is only refilled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jqr_cr_xh_list_item, null);
            holder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            holder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            holder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            holder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string hands setText a String, so a null name appears as the
        // text null.
        holder.tv_buy_name1.setText("" + datas.get(position).getSymbolName());//设置标的名称

        String str = datas.get(position).getSymbol();
        // For example, a code of "AB123456" shows as "123456", while "123456" itself is shown
        // whole.
        if (str.length() > 6) {
            //大于6，substring(2, str.length())截取，否则正常显示
            holder.tv_buy_stock1.setText(str.substring(2, str.length()));
        } else {
            holder.tv_buy_stock1.setText(datas.get(position).getSymbol());//设置标的Symbol
        }

        holder.tv_time4.setText(ShuJuUtil.stampToTime_str(datas.get(position).getTradeDate()));//信号时间
        // Type "0" gives the sell label in green, and any other value gives the buy label in red.
        // Both text and colour are set on every bind so that a recycled row never keeps the other
        // state.
        if (mShuJuUtil.getStr_null(datas.get(position).getType()).equals("0")) {
            holder.tv_time5.setText("推荐卖出");
            holder.tv_time5.setTextColor(Color.parseColor("#019A50"));
        } else {
            holder.tv_time5.setText("推荐买入");
            holder.tv_time5.setTextColor(Color.parseColor("#ee1e1e"));
        }


        return convertView;
    }


    /**
     * Holds the four row TextViews, found once per inflated row and stored as the view's tag.
     */
    class ViewHolder {
        TextView tv_buy_name1, tv_buy_stock1, tv_time4, tv_time5;
    }

}
