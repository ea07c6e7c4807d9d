/*
 * Shows collected items as rows of title, summary and time, and opens an item's URL with its title
 * in Collect_WebVideoActivity when its row is tapped. Rows are recycled through a ViewHolder kept
 * in each view's tag. updateData swaps in a new list and asks the list view to redraw.
 */
package com.braririx.ncm.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.aview.ZiXun_Consult.Collect_WebVideoActivity;
import com.braririx.ncm.datamanager.news.CollectItem;

import java.util.ArrayList;

public class CollectItemAdapter extends BaseAdapter {
    /**
     * The constructor and updateData replace this reference with the caller's list, so the adapter
     * reads that list directly; a null list makes getCount throw.
     */
    public ArrayList<CollectItem> mDatas = new ArrayList<CollectItem>();
    private LayoutInflater mLayoutInflater;
    public Context mContext;

    public CollectItemAdapter(Context context, ArrayList<CollectItem> lists) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mDatas = lists;
        this.mContext = context;
    }

    /**
     * 更新数据
     */
    public void updateData(ArrayList<CollectItem> lists) {
        this.mDatas = lists;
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
        // The position doubles as the id, so ids do not stay with an item when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CollectItem item = mDatas.get(position);
        ViewHolder viewHolder;
        // Inflates only when no recycled view is given; the holder keeps the three TextViews so
        // rebinding skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the row root's layout parameters from XML are not applied.
            convertView = mLayoutInflater.inflate(
                    R.layout.news_news_or_notic_item, null);
            viewHolder.mTvTitle = (TextView) convertView
                    .findViewById(R.id.tv_titile);
            viewHolder.mTvSummary = (TextView) convertView
                    .findViewById(R.id.tv_sumary);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.mTvTitle.setText(item.mTitle);
        viewHolder.mTvSummary.setText(item.mSummary);
        viewHolder.mTvTime.setText(item.mTime);

        Log.e("TAG", "mTitle" + item.mTitle);
        Log.e("TAG", "mSummary" + item.mSummary);
        Log.e("TAG", "mImgUrl" + item.mImgUrl);

        // The listener is set again on every bind because a recycled row may have shown a
        // different item; it captures the final item for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext,
                        Collect_WebVideoActivity.class);
                // The target activity receives the title under "str_title" and the link under
                // "url".
                intent.putExtra("str_title", item.mTitle);
                intent.putExtra("url", item.mUrl);

                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    public final class ViewHolder {

        public TextView mTvTitle;
        public TextView mTvSummary;
        public TextView mTvTime;
    }
}
