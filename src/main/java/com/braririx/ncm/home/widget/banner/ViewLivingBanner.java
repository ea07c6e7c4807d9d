/*
 * Page view for one live-room entry. The constructor looks up the name, avatar and topic views by
 * id. initData only keeps the given LivingMasterItemBean in banner and does not fill any views.
 */
package com.braririx.ncm.home.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.braririx.ncm.R;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.widget.avatar.PortraitView;

public class ViewLivingBanner extends RelativeLayout implements View.OnClickListener {

    private PortraitView mPortraitView;
    private TextView mLivingRoom;
    private TextView mAttentionNum;
    private TextView mMainTopic;
    private ImageView iv_banner;

    private LivingMasterItemBean banner;

    public ViewLivingBanner(Context context) {
        // No attribute set is passed, so the view is configured only in code; init runs as soon as
        // the base constructor returns.
        super(context, null);
        init(context);
    }

    private void init(Context context) {

        mLivingRoom = (TextView) findViewById(R.id.living_room_name);
        mPortraitView = (PortraitView) findViewById(R.id.avatar_anchorman);
        mMainTopic = (TextView) findViewById(R.id.main_topic_living);
    }

    public void initData(RequestManager imageLoader, LivingMasterItemBean banner) {

        this.banner = banner;

    }

    @Override
    public void onClick(View v) {
    }
}
