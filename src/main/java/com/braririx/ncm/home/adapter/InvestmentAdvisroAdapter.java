/*
 * Lists advisers as rows showing avatar, nickname, introduction and follow count, each with a
 * follow toggle. Follow state lives only in the in-memory followedItems set. Binding reads the set
 * to choose the followed or unfollowed background. A tap by a non-visitor adds or removes the
 * row's bean and swaps the image at once, while user_version 1 or 2 gets the register-or-login
 * dialog instead. No request is sent here, so every new adapter starts with an empty set, and
 * toggling does not change the displayed follow count.
 */
package com.braririx.ncm.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.base.BaseRecyclerAdapter;
import com.braririx.ncm.home.been.NewLivingList;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.wxapi.WXEntryActivity;

/**
 * 首页-投资顾问
 */
public class InvestmentAdvisroAdapter extends BaseRecyclerAdapter<NewLivingList.DataBean.ListBean> {
    private Context mContext;
    /**
     * Follow state of the row being clicked, read from followedItems before it is flipped.
     */
    private boolean isFollowing;
    /**
     * Membership uses the bean's equals and hashCode; with the default identity versions, only the
     * same object instance counts as followed.
     */
    private final Set<NewLivingList.DataBean.ListBean> followedItems = new HashSet<NewLivingList.DataBean.ListBean>();
    public InvestmentAdvisroAdapter(Context context, int mode) {
        super(context, mode);
        this.mContext=context;
        isFollowing = false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new InvestmentAdvisroViewHolder(mInflater.inflate(R.layout.item_list_anchorman_three, null));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, NewLivingList.DataBean.ListBean item, int position) {
        final InvestmentAdvisroViewHolder h = (InvestmentAdvisroViewHolder) holder;
        final NewLivingList.DataBean.ListBean bean = item;
        // The background is set on every bind because a recycled holder would otherwise keep the
        // previous row's follow image.
        h.tv_like.setBackgroundResource(followedItems.contains(bean) ? R.mipmap.yiguanzhu : R.mipmap.jiaguanzhu);
        h.livingRoomName.setText(item.getNickname());
        h.mAvatar.setup(ServerManager.getInstance().getMainServer()+item.getIcon());
        h.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_version defaults to 1, so a missing value is handled like a visitor.
                int type = MPreferences.getInstance(mContext).getInt("user_version",1);
                if (type==1||type==2){//游客
                    alertToRegist();
                }else{
                    // Reading the set first makes the tap a toggle: an unfollowed bean is added
                    // and drawn as followed, and a followed one is removed and drawn as
                    // unfollowed.
                    isFollowing = followedItems.contains(bean);
                    if(!isFollowing){
                        h.tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
                        isFollowing = true;
                        followedItems.add(bean);
                    }else {
                        h.tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
                        isFollowing = false;
                        followedItems.remove(bean);
                    }
                }
            }
        });
        h.main_topic_living.setText(item.getIntroduction());
        // Concatenating with an empty string passes text to setText; passing the int alone would
        // be read as a string resource id.
        h.tv_look.setText(""+item.getFollows());
    }



    /**
     * 注册、登录弹窗
     */
    private void alertToRegist(){
        // Confirm starts WXEntryActivity; cancel closes the dialog with no further action.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(mContext,WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }
    private class InvestmentAdvisroViewHolder extends RecyclerView.ViewHolder {

        private PortraitView mAvatar;
        private TextView livingRoomName;
        private TextView tv_look;
        private TextView main_topic_living;
        private TextView tv_like;

        InvestmentAdvisroViewHolder(View itemView) {
            super(itemView);
            mAvatar = (PortraitView) itemView.findViewById(R.id.avatar_anchorman);
            livingRoomName = (TextView) itemView.findViewById(R.id.living_room_name);
            tv_look = (TextView) itemView.findViewById(R.id.tv_look);
            main_topic_living = (TextView) itemView.findViewById(R.id.main_topic_living);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
        }
    }
}
