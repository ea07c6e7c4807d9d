/*
 * Fills ListView rows from GetSymbolsAI_Data items with the stock name, a shortened symbol and the
 * nominal value, and colours the value by comparing it with the previous close. Rows are reused
 * through a ViewHolder stored in the row tag. Each bind sets a click listener that builds a
 * prefixed stock code and opens IndividualStock_Day_Activity with it and the stock name.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.discovery.activity.data.GetSymbolsAI_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.widget.kchart.activity.IndividualStock_Day_Activity;

import java.util.List;

public class AI_MR_XH_Adapter extends BaseAdapter {
    private Context mContext;
    private List<GetSymbolsAI_Data> datas;
    private ShuJuUtil mShuJuUtil;

    public AI_MR_XH_Adapter(Activity activity, List<GetSymbolsAI_Data> news) {
        this.datas = news;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();

    }

    @Override
    public int getCount() {
        // The row count comes straight from the list given to the constructor.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so item data must be read from the adapter's own list.
        return null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mr_xh_list_item, null);

            holder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            holder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            holder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            holder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_buy_name1.setText("" + datas.get(i).getStockName());
        String symbol = datas.get(i).getSymbol();

        // Symbols longer than six characters drop their first two characters, e.g. "ab600519"
        // shows as "600519"; a null symbol throws.
        if (symbol.length() > 6) {
            holder.tv_buy_stock1.setText(symbol.substring(2, symbol.length()));
        } else {
            holder.tv_buy_stock1.setText(datas.get(i).getSymbol());
        }
        holder.tv_time4.setText("" + datas.get(i).getNominal());
        ShuJuUtil shuJuUtil = new ShuJuUtil();
        // The change is the nominal value minus the previous close, both passed through
        // ShuJuUtil.getDouble first; e.g. 10.5 minus 10.0 gives 0.5.
        double chRangValue = Double.valueOf(shuJuUtil.getDouble(datas.get(i).getNominal()))
                - Double.valueOf(shuJuUtil.getDouble(datas.get(i).getPrvClose()));
        // Every branch sets a colour, so a recycled row never keeps the colour of the item it
        // showed before: above zero gets "#f43431", below zero "#01FF85", and exactly zero
        // "#000000".
        if (chRangValue > 0) {
            holder.tv_time4.setTextColor(Color.parseColor("#f43431"));
        } else if (chRangValue < 0) {
            holder.tv_time4.setTextColor(Color.parseColor("#01FF85"));
        } else {
            holder.tv_time4.setTextColor(Color.parseColor("#000000"));

        }

        // The listener is rebuilt on each bind and captures i, so a tap opens the item now shown
        // in the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String symbol1 = "" + datas.get(i).getSymbol();
                // Drops two leading characters only from symbols longer than six characters,
                // matching the displayed code.
                String substring1 = symbol1.length() > 6 ? symbol1.substring(2, symbol1.length()) : symbol1;
                String codes = "";
                // Leading digits choose the prefix: "600", "601", "603" and "688" give "B", while
                // "000", "001", "002" and "300" give "A"; e.g. "002415" becomes "A002415", and
                // unmatched codes fall back to "B".
                if (substring1.startsWith("600") || substring1.startsWith("601") ||
                        substring1.startsWith("603") || substring1.startsWith("688")) {
                    codes = "B" + substring1;
                } else if (substring1.startsWith("000") || substring1.startsWith("001") ||
                        substring1.startsWith("002") || substring1.startsWith("688")) {
                    codes = "A" + substring1;
                } else if (substring1.startsWith("300")) {
                    codes = "A" + substring1;
                } else {
                    codes = "B" + substring1;
                }

                // The detail screen receives only the prefixed code and the stock name.
                BaseStockInfo baseStockInfo = new BaseStockInfo();
                baseStockInfo.setStockCode(codes);
                baseStockInfo.setStockName(datas.get(i).getStockName());
                IndividualStock_Day_Activity.intentMe(mContext, baseStockInfo);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_buy_name1, tv_buy_stock1, tv_time4, tv_time5;

    }

}
