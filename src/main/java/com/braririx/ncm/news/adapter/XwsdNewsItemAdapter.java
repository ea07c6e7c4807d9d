/*
 * Shows a list of news entries, with title and time in each row, inside a ListView. The list given
 * to the constructor is kept by reference and no method replaces it. New content therefore has to
 * be written into that same list and followed by notifyDataSetChanged before it appears.
 */
package com.braririx.ncm.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.news.XwsdNewsItemBean;

import java.util.ArrayList;

public class XwsdNewsItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final ListView mLvNews;
    private final ArrayList<XwsdNewsItemBean.DataBean.ListBean> mDatas;

    public XwsdNewsItemAdapter(Context context, ListView listView, ArrayList<XwsdNewsItemBean.DataBean.ListBean> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLvNews = listView;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow row slots rather than entries.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row is needed; otherwise the row is reused and its tag already
        // holds both text views.
        if (view == null) {
            view = mInflater.inflate(R.layout.xwsd_item_holding,null);
            holder = new ViewHolder();
            holder.mTvTime = (TextView) view.findViewById(R.id.tv_news_time);
            holder.mTvMsg = (TextView) view.findViewById(R.id.tv_news_msg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // This reads the entry's title before binding, so a null entry in the list throws here.
        JYBLog.d("XwsdNewsItemAdapter +++++   ", mDatas.get(i).getTitle()+"cccccdddd");
        XwsdNewsItemBean.DataBean.ListBean item =  mDatas.get(i);
        holder.mTvMsg.setText(item.getTitle());
        holder.mTvTime.setText(item.getTime());

        return view;
    }

    class ViewHolder {
        TextView mTvTime,mTvMsg;
    }
}
