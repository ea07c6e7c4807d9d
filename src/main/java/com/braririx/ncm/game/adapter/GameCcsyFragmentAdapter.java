/*
 * Binds a list of GameDateItem holdings to ListView rows and opens AIStockActivity for the row
 * that is tapped. Each row shows the name, the first digit run of the code, the hold volume and
 * the bid price. getView inflates a row only when no recycled view is given, and caches its
 * TextViews in a ViewHolder stored as the view's tag. The click handler rebuilds a letter-prefixed
 * code from the leading digits and passes it, with the name, in a BaseStockInfo. The list is kept
 * by reference, so later changes to it are read on the next bind.
 */
package com.braririx.ncm.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.game.bean.GameDateItem;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameCcsyFragmentAdapter extends BaseAdapter {
    public Context mContext;
    private LayoutInflater mInflater;
    private List<GameDateItem> mDatas;
    private ListView mLvList;
    private MPreferences mMPreferences;
    private RequestQueue mRequestQueue;
    /**
     * Shared by every row's click handler; each click overwrites it before it is read, so it only
     * ever holds the last code that was sent.
     */
    private String mStockCode;

    public GameCcsyFragmentAdapter(Context activity, ListView lvNews, List<GameDateItem> datas) {
        this.mContext = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mLvList = lvNews;
        this.mDatas = datas;
        this.mMPreferences = new MPreferences(this.mContext);
    }

    public int getCount() {
        JYBLog.d("com.braririx.ncm.home.adapter", mDatas.size() + "");
        return this.mDatas.size();
    }

    public Object getItem(int arg0) {
        return this.mDatas.get(arg0);
    }

    public long getItemId(int arg0) {
        return (long) arg0;
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so inflation and the view lookups run
        // only in this branch; with a null parent, the layout's root layout params are not
        // applied.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.gamer_cc_item, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_titile);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockShizhi = (TextView) convertView.findViewById(R.id.tv_stock_codes);
            holder.mTvStockYk = (TextView) convertView.findViewById(R.id.tv_yk);
            holder.mTvStockYkl = (TextView) convertView.findViewById(R.id.tv_ykl);
            holder.mTvStockXj = (TextView) convertView.findViewById(R.id.tv_xj);
            holder.mTvStockCbj = (TextView) convertView.findViewById(R.id.tv_cbj);
            holder.mTvStockCc = (TextView) convertView.findViewById(R.id.tv_cc);
            holder.mTvStockKml = (TextView) convertView.findViewById(R.id.tv_stock_codes1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bound field is set again on each call, because a recycled row still shows the text
        // of the item it held before.
        holder.mTvStockName.setText(this.mDatas.get(position).getStock_name());
        holder.mTvStockCode.setText(getNumbers(this.mDatas.get(position).getCODE()));
        // Concatenating with "" makes a String whatever the getter returns, so the CharSequence
        // overload of setText is chosen.
        holder.mTvStockCc.setText(this.mDatas.get(position).getHoldVolume() + ""); //持仓

        holder.mTvStockKml.setText(this.mDatas.get(position).getBidPrice() + "");
        // A new listener is set on each bind and replaces the one left from the row's earlier
        // item; position is final so the click reads the item at this index when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseStockInfo item = new BaseStockInfo();

                // "B" prefix for Shanghai codes, "A" for Shenzhen codes
                if (getNumbers(mDatas.get(position).getCODE()).startsWith(UrlTools.PRID) || getNumbers(mDatas.get(position).getCODE()).startsWith("601") || getNumbers(mDatas.get(position).getCODE()).startsWith("603") || getNumbers(mDatas.get(position).getCODE()).startsWith("688")) {
                    // For example, a raw code "sh601001" reduces to "601001", which matches "601"
                    // and becomes "B601001".
                    mStockCode = "B" + getNumbers(mDatas.get(position).getCODE());
                } else if (getNumbers(mDatas.get(position).getCODE()).startsWith("000") || getNumbers(mDatas.get(position).getCODE()).startsWith("001") || getNumbers(mDatas.get(position).getCODE()).startsWith("002")) {
                    // For example, "000001" becomes "A000001"; "300" codes take the same prefix in
                    // the branch below.
                    mStockCode = "A" + getNumbers(mDatas.get(position).getCODE());
                } else if (getNumbers(mDatas.get(position).getCODE()).startsWith("300")) {
                    mStockCode = "A" + getNumbers(mDatas.get(position).getCODE());
                } else {
                    mStockCode = "B" + getNumbers(mDatas.get(position).getCODE());
                }
                item.setStockCode(mStockCode);
                item.setStockName(mDatas.get(position).getStock_name());
                AIStockActivity.intentMe(mContext, item);
            }
        });
        return convertView;
    }

    /**
     * Returns only the first run of consecutive digits, so "SZ000002.x9" gives "000002" and a
     * string with no digits gives "". The pattern is compiled on every call, and a null content
     * throws NullPointerException from matcher.
     */
    public String getNumbers(String content) {
        Matcher matcher = Pattern.compile("\\d+").matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Inner class that holds one row's TextViews; an instance is attached to the row's view as its
     * tag and fetched again when that view is recycled.
     */
    class ViewHolder {
        TextView mTvStockCbj;
        TextView mTvStockCc;
        TextView mTvStockCode;
        TextView mTvStockKml;
        TextView mTvStockName;
        TextView mTvStockShizhi;
        TextView mTvStockXj;
        TextView mTvStockYk;
        TextView mTvStockYkl;

    }
}
