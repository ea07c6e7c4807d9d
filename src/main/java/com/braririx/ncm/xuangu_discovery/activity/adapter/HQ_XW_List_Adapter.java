/*
 * Shows a list of Home_News_Context_Data as rows with a title, a time and a Fresco picture. It
 * reuses rows through a ViewHolder kept in the view's tag, the same way as the other list
 * adapters. Each getView call reloads or clears the picture, so a reused row never keeps an old
 * image.
 */
package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.aview.data.Home_News_Context_Data;

import java.util.List;

/**
 * Stock news rows of the F10 panel and the company news list (title, time, picture). Taps are
 * left to the list's item listener.
 */
public class HQ_XW_List_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; a null list makes getCount throw.
     */
    private List<Home_News_Context_Data> datas;

    public HQ_XW_List_Adapter(Context activity, List<Home_News_Context_Data> news) {
        datas = news;
        mContext = activity;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent means the root's layout_ attributes from the XML are ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_news_or_notic_item, null);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_titile);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_news_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Home_News_Context_Data item = datas.get(position);
        holder.mTvTitle.setText(item.getTitle());
        holder.mTvTime.setText(item.getCreateTime());
        // A null or empty URL clears the picture. Otherwise a recycled row would keep showing the
        // previous item's image. For example, a row reused for an item with imgUrl "" gets its
        // image set to null.
        if (item.getImgUrl() != null && !item.getImgUrl().isEmpty()) {
            holder.mImageView.setImageURI(Uri.parse(item.getImgUrl()));
        } else {
            // The cast picks the setImageURI(Uri) overload, since a bare null would be ambiguous
            // between the Uri and String versions.
            holder.mImageView.setImageURI((Uri) null);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView mTvTitle, mTvTime;
        public SimpleDraweeView mImageView;
    }
}
