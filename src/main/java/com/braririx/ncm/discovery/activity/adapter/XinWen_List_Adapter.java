/*
 * Shows news items as rows with a text line, a time and a picture, and opens the detail screen
 * when a row is tapped. Each picture is loaded by the SimpleDraweeView from the main server
 * address joined to the item's pic path. The click handler hands the item's raw fields, including
 * the unjoined pic path, to NewsDetailsActivity.intentMe.
 */
package com.braririx.ncm.discovery.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.markets.view.XinWen_Data;
import com.braririx.ncm.news.Util.ShuJuUtil;
import com.braririx.ncm.news.activity.NewsDetailsActivity;

import java.util.List;

public class XinWen_List_Adapter extends BaseAdapter {
    private Context mContext;
    private List<XinWen_Data> datas;
    private ShuJuUtil mShuJuUtil;

    public XinWen_List_Adapter(Context activity, List<XinWen_Data> news) {
        datas = news;
        mContext = activity;
        mShuJuUtil = new ShuJuUtil();
    }

    @Override
    public int getCount() {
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
                    .inflate(R.layout.news_news_or_notic_item, null);

            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_titile);
            holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_sumary);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_news_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The summary view of the row shows the item's title.
        holder.mTvSummary.setText(datas.get(position).getTitle());
        holder.mTvTime.setText(datas.get(position).getTime());
        // The pic path is appended to the server address with no separator added, so one of the
        // two must supply any slash between them.
        Uri uri = Uri.parse(ServerManager.getMainServer() + datas.get(position).getPic());
        holder.mImageView.setImageURI(uri);
        // A new listener is set on every bind so a recycled row opens the item now at this
        // position rather than the one it showed before; position is final so the anonymous
        // listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailsActivity.intentMe(mContext, datas.get(position).getNid(), datas.get(position).getTitle(), datas.get(position).getSummary(),
                        datas.get(position).getPic(), datas.get(position).getTime());
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView mTvTitle,mTvSummary,mTvTime;
        public SimpleDraweeView mImageView;
    }
}
