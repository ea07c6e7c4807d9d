/*
 * Binds living list items into living_master_item rows showing the subject, the view count with 热度
 * appended, and the post date text. When StringUtils.formatSomeDay reports the post date as today,
 * the date turns red, the clock icon shows and the count uses a red tone. Otherwise the clock is
 * hidden and the count is grey.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.LivingListBean;
import com.braririx.ncm.home.utils.StringUtils;

public class LivingMasterAdapter extends BaseRecyclerAdapter<LivingListBean.DataBean.ListBean> {

    public LivingMasterAdapter(Context context) {
        super(context, 0);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        // Inflating against the parent with attachToRoot false applies the item's layout
        // parameters without adding the view to the RecyclerView early.
        return new LivingMasterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.living_master_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, LivingListBean.DataBean.ListBean item, int position) {

        final LivingMasterHolder viewHolder = (LivingMasterHolder) holder;
        viewHolder.mJoinNum.setText(item.getViews() + "热度");//热度
        viewHolder.mMainContent.setText(item.getSubject());
        Log.e("TAG","item.postdate()"+item.getPostdate());
        // The date text is set in both branches; only the colours and the clock differ.
        if ("今天".equals(StringUtils.formatSomeDay(item.getPostdate())))
        {
            viewHolder.mDate.setText(item.getPostdate());
            viewHolder.mDate.setTextColor(Color.RED);
            viewHolder.clock_iv.setVisibility(View.VISIBLE);
            viewHolder.mJoinNum.setTextColor(Color.parseColor("#F43431"));
        }else {
            viewHolder.mDate.setText(item.getPostdate());
            // INVISIBLE hides the clock but keeps its space in the row layout.
            viewHolder.clock_iv.setVisibility(View.INVISIBLE);
            viewHolder.mJoinNum.setTextColor(Color.parseColor("#999999"));
        }
    }

    private class LivingMasterHolder extends RecyclerView.ViewHolder {
        TextView mMainContent;
        TextView mDate;
        TextView mJoinNum;
        ImageView clock_iv;


        public LivingMasterHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.date_tv);
            mJoinNum = itemView.findViewById(R.id.join_num_tv);
            mMainContent = itemView.findViewById(R.id.main_content_tv);
            clock_iv = (ImageView)itemView.findViewById(R.id.clock_iv);
        }
    }
}
