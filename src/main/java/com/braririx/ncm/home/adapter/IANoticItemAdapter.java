/*
 * Shows adviser notices in a list and keeps one mutable list, which updateData replaces and
 * addData extends; each ends with notifyDataSetChanged so the list redraws. getView reuses
 * recycled rows and fills title, publisher and release time from the notice at that position.
 */
package com.braririx.ncm.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.datamanager.IANoticChannel;

import java.util.ArrayList;

/**
 * Rows of the adviser notice list: title, publisher and release time.
 */
public class IANoticItemAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<IANoticChannel> mList;

    public IANoticItemAdapter(Activity activity, ArrayList<IANoticChannel> list) {
        mActivity = activity;
        mList = list;
    }

    /**
     * Replaces the rows (a refresh, page 1).
     */
    public void updateData(ArrayList<IANoticChannel> list) {
        // Clearing and refilling keeps the same list object, so the adapter keeps its one
        // reference.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of the next page.
     */
    public void addData(ArrayList<IANoticChannel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row keeps layout params
            // suited to the list but is not added twice.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.news_news_or_notic_item, parent, false);
        }
        // No holder is kept here: every call looks up the three text views again through
        // findViewById.
        IANoticChannel item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_titile)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_sumary)).setText(item.publisher);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.release_time);
        return convertView;
    }
}
