/*
 * Binds a mixed list of BaseItem entries into rows of one shared layout, filling title, summary
 * and time, and for news entries also a remote picture. Tapping a row opens the detail screen that
 * matches the entry's type. The list is held by reference and swapped through updateData, which
 * triggers a redraw. getView picks a branch by the runtime class of each entry, and an entry of
 * neither class is left showing whatever the reused or freshly inflated row already held.
 */
package com.braririx.ncm.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.datamanager.BaseItem;
import com.braririx.ncm.datamanager.NewsItem;
import com.braririx.ncm.datamanager.NoticItem;
import com.braririx.ncm.news.activity.NewsDetailsActivity;
import com.braririx.ncm.news.activity.NoticeDetailsActivity;

import java.util.ArrayList;

/**
 * List adapter showing news items and notice items.
 */
public class NewsItemAdapter extends BaseAdapter {

    public Context mContext;
    public int mType;
    private LayoutInflater mLayoutInflater;
    public ArrayList<BaseItem> mDatas = new ArrayList<>();
    private RequestQueue mRequestQueue;
    private static final String TAG = "NewsItemAdapter";

    /**
     * Keeps the caller's list itself rather than a copy, so entries the caller adds to it later
     * appear once notifyDataSetChanged runs.
     */
    public NewsItemAdapter(Context context, ArrayList<BaseItem> datas, int type) {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
        mType = type;
        mContext = context;
    }

    /**
     * Replaces the whole backing list and asks the list view to redraw. A null argument would make
     * the next getCount throw, since it calls size on the list.
     */
    public void updateData(ArrayList<BaseItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        JYBLog.d(TAG, "InteractiveItem   ======   "+mDatas.size());
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a row slot, not a particular item, and
        // changes meaning when the list is replaced.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A reused row carries its ViewHolder in its tag, so the four findViewById lookups run
        // only when a row is first inflated.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.news_news_or_notic_item, null);
            viewHolder.mTvTitle = (TextView) view.findViewById(R.id.tv_titile);
            viewHolder.mTvSummary = (TextView) view.findViewById(R.id.tv_sumary);
            viewHolder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.mImageView = (SimpleDraweeView)
                    view.findViewById(R.id.iv_news_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (mDatas.get(i) instanceof NewsItem) {
            final NewsItem item = (NewsItem) mDatas.get(i);
            viewHolder.mTvTitle.setText(item.getTitle());
            viewHolder.mTvSummary.setText(item.getSummary());
            viewHolder.mTvTime.setText(item.getTime());

            // The picture path is appended directly to the main server address with no separator
            // inserted, so one of the two strings must supply the slash between them.
            String url = ServerManager.getMainServer() + item.getPic();
            Uri uri = Uri.parse(url);
            viewHolder.mImageView.setImageURI(uri);

            // The listener is set again on every bind because rows are recycled. Each listener
            // captures the final item of its own bind, so a tap opens the entry currently shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsDetailsActivity.intentMe(mContext, item.nid, item.title,
                            item.summary, item.img, item.time);
                }
            });

        } else if (mDatas.get(i) instanceof NoticItem) {
            final NoticItem item = (NoticItem) mDatas.get(i);
            viewHolder.mTvTitle.setText(item.getTitle());
            viewHolder.mTvSummary.setText(item.getSummary());
            viewHolder.mTvTime.setText(item.getTime());
            // Notice rows get their own listener, which replaces any news listener left on a
            // reused row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoticeDetailsActivity.intentMe(mContext, item.atta,
                            item.atta_url, item.title, item.time);
                }
            });
        }
        return view;
    }


    /**
     * Holds the views found once per inflated row, so binding only sets text, image and listener.
     */
    public final class ViewHolder {
        public TextView mTvTitle, mTvSummary, mTvTime;
        public SimpleDraweeView mImageView;
    }
}
