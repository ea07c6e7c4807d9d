/*
 * Lists stock search results as code and name rows. A tap opens LongHbdActivity one second later
 * with the tapped stock's full code and the flag field. The constructor and update both rebuild a
 * set of codes from the myStock list, and update also swaps in the new results and redraws. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.braririx.ncm.me.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MarketUtil;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.me.activity.LongHbdActivity;
import com.braririx.ncm.me.activity.LongHbdStockSearchActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 搜索结果列表适配器
 */
public class LongHbdStockSearchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private LongHbdStockSearchActivity mContext;
    private ArrayList<BaseStockInfo> mDatas;
    /**
     * Codes from the myStock list; the for-each loops that build it throw if myStock is null.
     */
    private HashSet<String> mMyStockCodes;

    public LongHbdStockSearchAdapter(LongHbdStockSearchActivity context,
                                     ArrayList<BaseStockInfo> datas, ArrayList<BaseStockInfo> myStock) {
        mContext = context;
        mDatas = datas;
        mMyStockCodes = new HashSet<>();
        for (BaseStockInfo stock : myStock) {
            mMyStockCodes.add(stock.mStockCode);
        }
        mInflater = LayoutInflater.from(context);
    }

    public void update(ArrayList<BaseStockInfo> datas,
                       ArrayList<BaseStockInfo> myStock) {
        mDatas = datas;
        // A fresh set, not a cleared one, so codes from an earlier myStock list do not carry over.
        mMyStockCodes = new HashSet<String>();
        for (BaseStockInfo stock : myStock) {
            mMyStockCodes.add(stock.mStockCode);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Passed unchanged to LongHbdActivity.intentMe on every tap; nothing in this class changes it.
     */
    private boolean flag = true;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.longhbd_item_stock_search, null);
            holder = new ViewHolder();
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseStockInfo stock = mDatas.get(position);
        // The code is displayed through MarketUtil.getStockCodeNoPrefix, while the raw mStockCode
        // is what a tap passes on.
        holder.mTvStockCode.setText(MarketUtil.getStockCodeNoPrefix(stock.mStockCode));
        holder.mTvStockName.setText(stock.mStockName);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String stockCode = mDatas.get(position).mStockCode;
                // A new Handler is made on each tap, on the main thread, so two taps within the
                // second each open the activity.
                Handler toNext = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message arg0) {//这里是handler要处理的既最后执行的
                        // The stock is looked up when tapped, so later changes to mDatas
                        // within the second do not affect it.
                        LongHbdActivity.intentMe(mContext, stockCode, flag);
                        return false;
                    }
                });
                // Delay of 1000 ms, so the activity opens one second after the tap.
                toNext.sendEmptyMessageDelayed(0, 1000);//消息空发送值一秒，然后发送执行下面的方法

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvStockCode;// 股票代码

        TextView mTvStockName;// 股票名称
    }
}
