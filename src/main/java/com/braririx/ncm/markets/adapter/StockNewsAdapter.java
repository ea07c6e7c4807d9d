/*
 * Lists a stock's news items, announcements and research reports in a ListView, each row showing a
 * title and a time. getView by position looks up the BaseItem and hands it to the overload that
 * takes the item, which picks the content by the item's concrete type. Tapping a news row opens
 * NewsDetailsActivity, tapping an announcement opens NoticeDetailsActivity, and a report row gets
 * a listener that does nothing. updateData swaps in a new list and redraws.
 */
package com.braririx.ncm.markets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.StockNewsItem;
import com.braririx.ncm.datamanager.StockNoticItem;
import com.braririx.ncm.datamanager.StockYANBAOItem;
import com.braririx.ncm.news.activity.NewsDetailsActivity;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;

import java.util.ArrayList;

public class StockNewsAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor replaces this empty initial list.
     */
    private ArrayList<BaseItem> mDatas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInfalter;


    public StockNewsAdapter(Context context, ArrayList<BaseItem> datas) {
        mContext = context;
        mDatas = datas;
        // The inflater is fetched as a system service from the given context.
        mInfalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(ArrayList<BaseItem> baseItems) {
        mDatas = baseItems;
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

    /**
     * Rows are recycled across types, so each branch sets both texts and a new click listener to
     * overwrite what a previous item left behind.
     */
    public View getView(final BaseItem item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInfalter.inflate(R.layout.market_item_stock_infos, null);
            holder = new ViewHolder();
            holder.mTvMessage = (TextView) convertView
                    .findViewById(R.id.tv_message);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item instanceof StockNewsItem) {
            final StockNewsItem newsItem = (StockNewsItem) item;

            holder.mTvMessage.setText(newsItem.getTitle());
            holder.mTvTime.setText(newsItem.getTime());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes an empty string as the fourth argument, alongside the news id, title,
                    // summary and time.
                    NewsDetailsActivity.intentMe(mContext,
                            newsItem.getNid(),
                            newsItem.getTitle(),
                            newsItem.getSummary(),
                            "",
                            newsItem.getTime()
                    );
                }
            });

        } else if (item instanceof StockNoticItem) {

            final StockNoticItem noticeItem = (StockNoticItem) item;
            holder.mTvMessage.setText(noticeItem.getTitle());
            holder.mTvTime.setText(noticeItem.getTime());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the announcement with its attachment, attachment URL, title and time.
                    NoticeDetailsActivity.intentMe(
                            mContext,
                            noticeItem.getAtta(),
                            noticeItem.getAtta_url(),
                            noticeItem.getTitle(),
                            noticeItem.getTime()
                            );
                }
            });
        }else if (item instanceof StockYANBAOItem) {
            final StockYANBAOItem yanbaoItem = (StockYANBAOItem) item;

            holder.mTvMessage.setText(yanbaoItem.getTitle());
            holder.mTvTime.setText(yanbaoItem.getTime());
            // The empty listener replaces any listener from an earlier news or announcement item
            // that used this recycled view, so tapping a report row does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // If the item is none of the three types, the row keeps whatever text and listener it had
        // before.
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(mDatas.get(position), convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    class ViewHolder {
        TextView mTvMessage;

        TextView mTvTime;
    }

}
