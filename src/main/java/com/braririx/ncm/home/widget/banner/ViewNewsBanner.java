/*
 * Page view for one NewLivingList top entry. init inflates layout_news_banner_two into this layout
 * and caches its child views, then initData fills the name, avatar, introduction and follow count
 * from the entry and stores the two flags beside it. alertToRegist shows a dialog whose confirm
 * button starts WXEntryActivity.
 */
package com.braririx.ncm.home.widget.banner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.braririx.ncm.R;
import com.braririx.ncm.comm.ServerManager;
import com.braririx.ncm.home.been.NewLivingList;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.wxapi.WXEntryActivity;

public class ViewNewsBanner extends RelativeLayout implements View.OnClickListener {

    private PortraitView mPortraitView;
    private TextView mLivingRoom;
    private TextView mMainTopic;
    private ImageView iv_banner;
    private TextView tv_look;
    private LinearLayout tiaozhuan_re;
    private Context mContext;

    public boolean isFollowing = false;
    private TextView tv_like;

    private NewLivingList.DataBean.TopBean banner;
    private int agreement;
    private int allowReplay;

    public ViewNewsBanner(Context context) {
        super(context, null);
        // init runs before mContext is assigned, so it uses only its context parameter; mContext,
        // which alertToRegist needs, is set only once the constructor finishes.
        init(context);
        mContext = context;
    }

    private void init(Context context) {

        // Attaching with true makes this RelativeLayout the parent, which is why the findViewById
        // calls below can find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_news_banner_two,this,true);

        mLivingRoom = (TextView) findViewById(R.id.living_room_name);
        tv_look = (TextView) findViewById(R.id.tv_look);
        mPortraitView = (PortraitView) findViewById(R.id.avatar_anchorman);
        mMainTopic = (TextView) findViewById(R.id.main_topic_living);
        tv_like = (TextView) findViewById(R.id.tv_like);
        tiaozhuan_re = (LinearLayout) findViewById(R.id.tiaozhuan_re);

        tv_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * banner must not be null, because its getters are called right away, and init must already
     * have run so the cached views exist.
     */
    public void initData(RequestManager imageLoader, NewLivingList.DataBean.TopBean banner,int agreementconfirmed,int allowreplay) {
        this.agreement = agreementconfirmed;
        this.allowReplay = allowreplay;
        this.banner = banner;
        this.mLivingRoom.setText(banner.getNickname());
        // The avatar address is the main server address with the entry's icon path appended
        // directly; no separator is added between them.
        this.mPortraitView.setup(ServerManager.getInstance().getMainServer()+ banner.getIcon());
        this.mMainTopic.setText(banner.getIntroduction());
        this.tv_look.setText(""+banner.getFollows());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void alertToRegist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("请注册或登录手机号访问")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wxIntent = new Intent(mContext, WXEntryActivity.class);
                        // WXEntryActivity is started with OPTION_TYPE set to 0; the negative
                        // button adds nothing beyond closing the dialog.
                        wxIntent.putExtra("OPTION_TYPE", 0);
                        mContext.startActivity(wxIntent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }
}
