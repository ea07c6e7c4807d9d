/*
 * Binds HotLivingBeen list items into rows of the living_master_item layout, plus an optional
 * header row. Each row shows the subject and the view count with 热度 appended. When
 * StringUtils.formatSomeDay reports the post date as today, the row reveals the date view with the
 * fixed label 直播中 and the clock icon, and colours the count red. Other dated rows hide both and
 * grey the count. The adapter registers itself as the base class's header callback, so header rows
 * get a holder that wraps the base's mHeaderView.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.HotLivingBeen;
import com.braririx.ncm.home.utils.StringUtils;

public class HotLivingAdapter extends BaseRecyclerAdapter<HotLivingBeen.DataBean.ListBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack  {
    private Context mContext;
    public HotLivingAdapter(Context context, int mode) {
        super(context, mode);
        this.mContext=context;

        // Registering itself lets the base adapter call onCreateHeaderHolder and
        // onBindHeaderHolder for its header position.
        setOnLoadingHeaderCallBack(this);
    }
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new InvestmentAdvisroViewHolder(mInflater.inflate(R.layout.living_master_item, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, HotLivingBeen.DataBean.ListBean item, int position) {
        InvestmentAdvisroViewHolder viewHolder = (InvestmentAdvisroViewHolder) holder;
        viewHolder.mJoinNum.setText(item.getViews() + "热度");//热度
        viewHolder.mMainContent.setText(item.getSubject());
        // A null postdate skips the whole block, so formatSomeDay only ever receives a non-null
        // value.
        if ((item.getPostdate())!=null)
        {
            // Putting the constant first means a null result from formatSomeDay compares as false
            // instead of throwing.
            if ("今天".equals(StringUtils.formatSomeDay(item.getPostdate())))
            {
                viewHolder.mDate.setVisibility(View.VISIBLE);
                viewHolder.clock_iv.setVisibility(View.VISIBLE);
                viewHolder.mDate.setText("直播中");
                viewHolder.mDate.setTextColor(Color.parseColor("#FF4800"));
                viewHolder.mJoinNum.setTextColor(Color.parseColor("#F43431"));
            }else {
                // GONE also removes the space of the date and the clock. Resetting both is needed
                // because a recycled holder may still show them from an earlier today row.
                viewHolder.mDate.setVisibility(View.GONE);
                viewHolder.clock_iv.setVisibility(View.GONE);
                viewHolder.mJoinNum.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        return new HotLivingAdapter.HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    private class InvestmentAdvisroViewHolder extends RecyclerView.ViewHolder {
        TextView mMainContent;
        TextView mDate;
        TextView mJoinNum;
        ImageView clock_iv;
        public InvestmentAdvisroViewHolder(View itemView) {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.date_tv);
            mJoinNum = (TextView) itemView.findViewById(R.id.join_num_tv);
            mMainContent = (TextView) itemView.findViewById(R.id.main_content_tv);
            clock_iv = (ImageView)itemView.findViewById(R.id.clock_iv);
        }
    }
}
