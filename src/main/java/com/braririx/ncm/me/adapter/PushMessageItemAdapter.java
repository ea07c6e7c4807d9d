/*
 * Binds a list of push-message items to ListView rows, showing each item's title, summary and
 * time, with the title greyed once the item is read. The caller's list is held by reference and
 * replaced wholesale through updateData, which then asks the list to redraw. Tapping a row marks
 * its item read and, for every item whose ntid is not 4, passes the item to the application's
 * notification-open handler.
 */
package com.braririx.ncm.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.MyApplication;
import com.braririx.ncm.datamanager.PushMessageItem;

import java.util.ArrayList;

public class PushMessageItemAdapter extends BaseAdapter
{
    private static final String TAG = "PushMessageItemAdapter";
    private LayoutInflater mLayoutInflater;
    public Context mContext;

    public ArrayList<PushMessageItem> mDatas = new ArrayList<PushMessageItem>();
    public PushMessageItemAdapter(Context context, ArrayList<PushMessageItem> datas)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
        mContext = context;
    }

    /**
     * Replaces the list reference rather than copying into it, so from then on the adapter reads
     * the caller's list directly.
     */
    public void updateData(ArrayList<PushMessageItem> datas)
    {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids are plain positions, so an id names a slot, not an item, and does not survive
        // updateData.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        ViewHolder viewHolder = null;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.me_item_push_message, null);
            viewHolder.mTvTitle = (TextView) view.findViewById(R.id.tv_titile);
            viewHolder.mTvSummary = (TextView) view.findViewById(R.id.tv_sumary);
            viewHolder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        final PushMessageItem item = mDatas.get(i);
        viewHolder.mTvTitle.setText(item.title);
        viewHolder.mTvSummary.setText(item.summary);
        viewHolder.mTvTime.setText(item.time);
        // Both colours are opaque greys: read items get the lighter 0x7F shade and unread ones the
        // darker 0x41 shade.
        if (item.readed)
        {
            viewHolder.mTvTitle.setTextColor(0xFF7F7F7F);
        } else
        {
            viewHolder.mTvTitle.setTextColor(0xFF414141);
        }

        // A new listener is set on every bind because a recycled row would otherwise keep the
        // listener, and so the item, of the row it last showed.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This changes only the model; the title colour follows the next time this row is
                // bound.
                item.readed = true;
                JYBLog.d(TAG, item.ntid + "");
                JYBLog.d(TAG, item.nid + "");
                JYBLog.d(TAG, item.msg_id + "");
                if (item.ntid != 4) {
                    MyApplication.getInstance().handleNotificationOpen(mContext, item);

                }
            }
        });

        return view;
    }

    public final class ViewHolder
    {
        public TextView mTvTitle;
        public TextView mTvSummary;
        public TextView mTvTime;
    }
}
