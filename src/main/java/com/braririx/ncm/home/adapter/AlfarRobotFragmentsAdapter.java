/*
 * Binds a list of robot holdings to rows of the alfar_robot_item layout, and caches each row's
 * text views in a ViewHolder kept in the row's tag. Each row shows the stock name, the digits that
 * getNumbers pulls from the symbol, and seven numeric fields turned into text. A tap builds an
 * "A"- or "B"-prefixed code from those same digits and opens AIStockActivity with that code and
 * the stock name. The list is kept by reference, so the count and the rows follow whatever it
 * holds when ListView asks.
 */
package com.braririx.ncm.home.adapter;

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
import com.braririx.ncm.home.been.RobotoIntroItems;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机器人介绍的适配器
 */
public class AlfarRobotFragmentsAdapter extends BaseAdapter {
    public Context mContext;
    private LayoutInflater mInflater;
    private ListView mLvList;
    private List<RobotoIntroItems.DataBean.LogsBean> mDatas;
    private MPreferences mMPreferences;
    private RequestQueue mRequestQueue;
    /**
     * Set on every tap and read right after, so it only holds the code of the row tapped last.
     */
    private String mStockCode;

    public AlfarRobotFragmentsAdapter(Context context, ListView lvList, List<RobotoIntroItems.DataBean.LogsBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mLvList = lvList;
        this.mDatas = datas;
        mMPreferences = new MPreferences(mContext);

    }

    @Override
    public int getCount() {
        JYBLog.d("com.braririx.ncm.home.adapter", mDatas.size() + "");
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when rows are inserted or
        // removed ahead of it.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means ListView has no recycled row to offer. The findViewById lookups then
        // run once per inflated row instead of on every bind.
        if (view == null) {
            view = mInflater.inflate(R.layout.alfar_robot_item, null);
            holder = new ViewHolder();
            holder.mTvStockName = (TextView) view.findViewById(R.id.tv_titile);
            holder.mTvStockCode = (TextView) view.findViewById(R.id.tv_stock_code);
            holder.mTvStockShizhi = (TextView) view.findViewById(R.id.tv_stock_codes);
            holder.mTvStockYk = (TextView) view.findViewById(R.id.tv_yk);
            holder.mTvStockYkl = (TextView) view.findViewById(R.id.tv_ykl);
            holder.mTvStockXj = (TextView) view.findViewById(R.id.tv_xj);
            holder.mTvStockCbj = (TextView) view.findViewById(R.id.tv_cbj);
            holder.mTvStockCc = (TextView) view.findViewById(R.id.tv_cc);
            holder.mTvStockKml = (TextView) view.findViewById(R.id.tv_stock_codes1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTvStockName.setText(mDatas.get(i).getStockName());
        holder.mTvStockCode.setText(getNumbers(mDatas.get(i).getSymbol()));
        // Appending an empty string turns each value into text, whatever its type.
        holder.mTvStockShizhi.setText(mDatas.get(i).getMarketValue() + "");
        holder.mTvStockYk.setText(mDatas.get(i).getTotalGains() + "");
        holder.mTvStockXj.setText(mDatas.get(i).getNominal() + "");
        holder.mTvStockCbj.setText(mDatas.get(i).getPrice() + "");
        holder.mTvStockCc.setText(mDatas.get(i).getShares() + "");
        holder.mTvStockKml.setText(mDatas.get(i).getLocks() + "");
        // A new listener replaces the old one on every bind and captures the final position i, so
        // a recycled row opens the stock it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseStockInfo baseStockInfo = new BaseStockInfo();

                // The prefix is chosen from the extracted digits. Digits starting with
                // UrlTools.PRID, 601 or 603 get "B", and digits starting with 000, 001, 002 or 300
                // get "A". Everything else also gets "B". For example, "SZ300750" gives "A300750"
                // and "SH601318" gives "B601318".
                if (getNumbers(mDatas.get(i).getSymbol()).startsWith(UrlTools.PRID) || getNumbers(mDatas.get(i).getSymbol()).startsWith("601") ||
                        getNumbers(mDatas.get(i).getSymbol()).startsWith("603")) {
                    mStockCode = "B" + getNumbers(mDatas.get(i).getSymbol());
                } else if (getNumbers(mDatas.get(i).getSymbol()).startsWith("000") || getNumbers(mDatas.get(i).getSymbol()).startsWith("001") || getNumbers(mDatas.get(i).getSymbol()).startsWith("002")) {
                    mStockCode = "A" + getNumbers(mDatas.get(i).getSymbol());
                } else if (getNumbers(mDatas.get(i).getSymbol()).startsWith("300")) {
                    mStockCode = "A" + getNumbers(mDatas.get(i).getSymbol());
                } else {
                    mStockCode = "B" + getNumbers(mDatas.get(i).getSymbol());
                }
                JYBLog.d("AlfarStockFragmentsAdapter", mStockCode + "---" + mDatas.get(i).getStockName());


                baseStockInfo.setStockCode(mStockCode);
                baseStockInfo.setStockName(mDatas.get(i).getStockName());
                AIStockActivity.intentMe(mContext, baseStockInfo);

            }
        });

        return view;
    }

    /**
     * Returns the first run of consecutive digits in content, or an empty string when there are
     * none. The loop body returns on the first match, so later runs are ignored: "a12b34" gives
     * "12". The pattern is compiled again on each call.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    class ViewHolder {
        TextView mTvStockName, mTvStockCode,
                mTvStockShizhi, mTvStockYk, mTvStockYkl, mTvStockXj, mTvStockCbj, mTvStockCc, mTvStockKml;
    }
}
