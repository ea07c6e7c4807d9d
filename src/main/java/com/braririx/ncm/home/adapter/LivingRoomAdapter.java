/*
 * Shows live-room entries as rows inflated from item_living_room, filling them with each bean's
 * nickname, participant count, introduction and icon. The adapter also registers itself as its own
 * header callback, so header rows are built by wrapping the base adapter's mHeaderView and are not
 * bound afterwards.
 */
package com.braririx.ncm.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.widget.avatar.PortraitView;

/**
 * 直播
 */

public class LivingRoomAdapter extends BaseRecyclerAdapter<LivingMasterItemBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {
    private static final String TAG = "LivingRoomAdapter";

    /**
     * Registering this instance means the header hooks below (onCreateHeaderHolder and
     * onBindHeaderHolder) are the ones the base adapter is given; it is done right after super so
     * it is set before any binding.
     */
    public LivingRoomAdapter(Context context, int recyclerViewMode) {
        super(context, recyclerViewMode);
        setOnLoadingHeaderCallBack(this);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // applied against the RecyclerView.
        return new InvestmentAdvisroViewHolder(mInflater.inflate(R.layout.item_living_room, null));
    }


    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, LivingMasterItemBean bean, final int position) {
        InvestmentAdvisroViewHolder mViewHolder= (InvestmentAdvisroViewHolder) holder;
        mViewHolder.livingRoomName.setText(bean.getNickname());
        // The count goes through %s, so whatever getViews returns is shown in its string form; a
        // null count would read "null".
        mViewHolder.attentionNum.setText(String.format("已参与人数  %s", bean.getViews()));
        mViewHolder.mainTopic.setText(bean.getIntroduction());
        mViewHolder.mAvatar.setup(bean.getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header holder just wraps the existing mHeaderView, so no layout is inflated here and
        // the header shows whatever that view already contains.
        return new HeaderViewHolder(mHeaderView);
    }

    /**
     * Left empty on purpose of the contract: the header needs no per-position data.
     */
    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class InvestmentAdvisroViewHolder extends RecyclerView.ViewHolder {
        private PortraitView mAvatar;
        private TextView livingRoomName, attentionNum, mainTopic,isLiving;

        InvestmentAdvisroViewHolder(View itemView) {
            super(itemView);
            mAvatar = (PortraitView) itemView.findViewById(R.id.avatar_anchorman);
            livingRoomName = (TextView) itemView.findViewById(R.id.living_room_name);
            attentionNum = (TextView) itemView.findViewById(R.id.tv_join_num);
            mainTopic = (TextView) itemView.findViewById(R.id.tv_main_topic);
            isLiving = (TextView) itemView.findViewById(R.id.tv_attention_person);
        }
    }

}
