/*
 * Binds GetSymbolsAI_Data records to rows of a stock list: name, code without its first two
 * characters, buy price, current price and earning as a signed percentage. getView reuses row
 * views through a ViewHolder stored in the tag, then fills every field and sets the current
 * price's text color from its difference to the previous close.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;

import java.util.List;

public class SymBolsAI_Adapter extends BaseAdapter {
    private Context mContext;
    private List<GetSymbolsAI_Data> datas;
    private ShuJuUtil mShuJuUtil;

    public SymBolsAI_Adapter(Activity activity, List<GetSymbolsAI_Data> news) {
        datas = news;
        mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
        Log.e("TAG", " datas.size() ：=========================== " + datas.size());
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.symbols_list_item, null);

            holder.mStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mMrj = (TextView) convertView.findViewById(R.id.tv_mrj);
            holder.mXj = (TextView) convertView.findViewById(R.id.tv_xj);
            holder.mSyl = (TextView) convertView.findViewById(R.id.tv_syl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string makes the symbol a String even if the getter returns
        // null, which becomes "null"; the substring below needs at least two characters, e.g.
        // "SH600000" becomes "600000".
        String symbol = "" + datas.get(position).getSymbol();
        holder.mStockName.setText("" + datas.get(position).getStockName());
        //去掉代码前两位市场前缀
        holder.mStockCode.setText(symbol.substring(2, symbol.length()));
        holder.mMrj.setText(mShuJuUtil.getStr_null("" + datas.get(position).getBuyPrice()));
        holder.mXj.setText(mShuJuUtil.getStr_null("" + datas.get(position).getNominal()));
        // Earning is treated as a fraction and scaled to a percent, e.g. 0.0523 becomes 5.23; the
        // plus sign is added for zero and above, while a negative value keeps the minus sign
        // already in its number text.
        double earning = Double.valueOf(mShuJuUtil.getDouble(datas.get(position).getEarning()));
        earning = earning * 100;
        holder.mSyl.setText((earning >= 0 ? "+" : "") + mShuJuUtil.getDouble("" + earning) + "%");

        //根据数据判断颜色
        double color = Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getNominal()))
                - Double.valueOf(new ShuJuUtil().getDouble(datas.get(position).getPrvClose()));

        // The color is set on every bind, in each of the three branches, because a recycled row
        // would otherwise keep the color of the item it showed before.
        if (color > 0) {
            holder.mXj.setTextColor(Color.parseColor("#f43431"));
        } else if (color < 0) {
            holder.mXj.setTextColor(Color.parseColor("#01FF85"));
        } else {
            holder.mXj.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }


    class ViewHolder {
        TextView mStockName, mStockCode, mMrj, mXj, mSyl;
    }
}
