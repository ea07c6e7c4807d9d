/*
 * Shows ListBean_Data entries as cards with an avatar, nickname, introduction, follower count and
 * follow button. The avatar address is the main server address joined to the item's icon path.
 * Follow state lives only in the followedItems set for the life of the adapter. A tap on the
 * button toggles the item in or out of that set and swaps the button image. If the stored
 * user_version marks the user as unregistered, a dialog offers to open WXEntryActivity instead. A
 * tap on the card area passes the row index to GetListener and redraws all rows.
 */
package com.braririx.ncm.markets.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.aview.data.ListBean_Data;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.wxapi.WXEntryActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvestmentAdvisros_Adapter extends RecyclerView.Adapter<InvestmentAdvisros_Adapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ListBean_Data> datas;
    private GetListener getListener;
    private int mPosition;
    /**
     * Items the user has followed during this adapter's life. Membership uses ListBean_Data's
     * equals and hashCode, so if those are not overridden, a new list holding fresh objects starts
     * with nothing followed.
     */
    private Set<ListBean_Data> followedItems = new HashSet<>();


    public InvestmentAdvisros_Adapter(Context context, List<ListBean_Data> datas) {
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_list_anchorman_three, null);
        InvestmentAdvisros_Adapter.MyViewHolder holder = new InvestmentAdvisros_Adapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        myViewHolder.livingRoomName.setText(datas.get(position).getNickname());
        final ListBean_Data item = datas.get(position);
        // Set on every bind because holders are reused; without it, a recycled row would show the
        // button state of the item it held before.
        myViewHolder.tv_like.setBackgroundResource(followedItems.contains(item) ? R.mipmap.yiguanzhu : R.mipmap.jiaguanzhu);
        ServerManager.getInstance();
        // The two strings are joined with nothing added between them, so one of them has to supply
        // the separating slash.
        myViewHolder.mAvatar.setup(ServerManager.getMainServer() + datas.get(position).getIcon());

        myViewHolder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Versions 1 and 2 are users without a registered phone account
                if (MPreferences.getInstance(mContext).getInt("user_version", 1) == 1 || MPreferences.getInstance(mContext).getInt("user_version", 1) == 2) {
                    // A missing user_version reads as 1, so a user with no stored value also gets
                    // this prompt instead of the toggle.
                    alertToRegist();
                } else {
                    // Only the button image and this row's follow state change here. No request is made,
                    // and the follower count is left as is.
                    if (!followedItems.contains(item)) {
                        myViewHolder.tv_like.setBackgroundResource(R.mipmap.yiguanzhu);
                        followedItems.add(item);
                    } else {
                        myViewHolder.tv_like.setBackgroundResource(R.mipmap.jiaguanzhu);
                        followedItems.remove(item);
                    }
                }
            }
        });

        myViewHolder.dianji_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setGetListener must be called
                // before the card area can be tapped.
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });
        myViewHolder.main_topic_living.setText(datas.get(position).getIntroduction());
        // Joining with an empty string turns the count into text; passed as an int, setText would
        // take it as a string resource id instead.
        myViewHolder.tv_look.setText(datas.get(position).getFollows() + "");

    }

    /**
     * Both the dialog and startActivity use mContext, so it needs to be an Activity context. The
     * negative button only closes the dialog.
     */
    private void alertToRegist() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("请注册或登录手机账号再访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private PortraitView mAvatar;
        private TextView livingRoomName;
        private TextView tv_look;
        private TextView main_topic_living;
        private LinearLayout dianji_ll;
        private TextView tv_like;


        public MyViewHolder(View itemView) {
            super(itemView);

            mAvatar = itemView.findViewById(R.id.avatar_anchorman);
            livingRoomName = itemView.findViewById(R.id.living_room_name);
            tv_look = itemView.findViewById(R.id.tv_look);
            main_topic_living = itemView.findViewById(R.id.main_topic_living);
            dianji_ll = itemView.findViewById(R.id.dianji_ll);
            tv_like = itemView.findViewById(R.id.tv_like);


        }

    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public interface GetListener {

        void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

}
