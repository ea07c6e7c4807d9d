/*
 * Fills ListView rows from a list of GetSymbolsAI_Data items, showing the stock name, a shortened
 * symbol and the nominal value, and opens IndividualStock_Day_Activity for a tapped row. getCount
 * sizes the list from the list reference passed to the constructor. getView reuses rows through a
 * ViewHolder kept in the row's tag. Each bind attaches a fresh click listener that turns the
 * symbol into a prefixed stock code.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.app.Activity;
import android.content.Context;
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

public class AI_MC_XH_Adapter extends BaseAdapter {
    private Context mContext;
    private List<GetSymbolsAI_Data> datas;
    private ShuJuUtil mShuJuUtil;

    public AI_MC_XH_Adapter(Activity activity, List<GetSymbolsAI_Data> news) {
        this.datas = news;
        this.mContext = activity;
        mShuJuUtil = new ShuJuUtil();

    }

    @Override
    public int getCount() {
        // The row count is the size of the list held by reference, so a null list throws here.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so callers must read rows from their own list and not through getItem.
        return null;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row gets its cached holder
        // from the tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters of the item layout are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mc_xh_list_item, null);

            holder.tv_buy_name1 = (TextView) convertView.findViewById(R.id.tv_buy_name1);
            holder.tv_buy_stock1 = (TextView) convertView.findViewById(R.id.tv_buy_stock1);
            holder.tv_time4 = (TextView) convertView.findViewById(R.id.tv_time4);
            holder.tv_time5 = (TextView) convertView.findViewById(R.id.tv_time5);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null name into the text "null".
        holder.tv_buy_name1.setText("" + datas.get(i).getStockName());
        // This text is always replaced by the branch below.
        holder.tv_buy_stock1.setText("" + datas.get(i).getSymbol());
        String symbol = datas.get(i).getSymbol();

        // A symbol longer than six characters loses its first two characters, so "ab600519" shows
        // "600519"; a null symbol throws here.
        if (symbol.length() > 6) {
            holder.tv_buy_stock1.setText(symbol.substring(2, symbol.length()));
        } else {
            holder.tv_buy_stock1.setText(datas.get(i).getSymbol());
        }
        holder.tv_time4.setText("" + datas.get(i).getNominal());

        // A new listener is set on every bind and captures i, so a recycled row opens the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String symbol1 = "" + datas.get(i).getSymbol();
                // Drops two leading characters only from symbols longer than six characters,
                // matching the displayed code.
                String substring1 = symbol1.length() > 6 ? symbol1.substring(2, symbol1.length()) : symbol1;
                String codes = "";
                // Prefixes the code by its leading digits: "600519" becomes "B600519", "000001"
                // becomes "A000001", "300750" becomes "A300750", and any other start gets "B".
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

                // Only the prefixed code and the name are passed on to the detail screen.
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
