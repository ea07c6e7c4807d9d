/*
 * Banner header for live-room entries (LivingMasterItemBean), built on the HeaderView base, which
 * holds the list in mBanners and the image loader in mImageLoader. instantiateItem builds a
 * ViewLivingBanner page from the entry at the wrapped position. onItemClick opens LiveActivity
 * with the tapped entry's nickname.
 */
package com.braririx.ncm.home.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.braririx.ncm.R;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.widget.avatar.PortraitView;
import com.braririx.ncm.me.activity.LiveActivity;

import java.util.List;

public class LivingHeaderView extends HeaderView {

    private PortraitView mPortraitView;
    private TextView mLivingRoom;
    private TextView mAttentionNum;
    private TextView mMainTopic;

    public LivingHeaderView(Context context, RequestManager imageLoader, String url, String cacheName) {
        super(context, imageLoader, url, cacheName);
    }

    public LivingHeaderView(Context context, List<LivingMasterItemBean> livingList) {
        super(context, livingList);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    public void onViewSelected(int position) {

        super.onViewSelected(position);

        int size = mBanners.size();

    }

    @Override
    void setBanners(List banner) {
        super.setBanners(banner);
    }

    @Override
    public void onItemClick(int position) {
        // The position is used as a direct index, without the wrapping done in instantiateItem, so
        // it must lie within mBanners; the cast below also needs the view's context to be an
        // Activity.
        LivingMasterItemBean LMitemBean = (LivingMasterItemBean) mBanners.get(position);

        if (LMitemBean!=null){
            LiveActivity.intentMe((Activity) getContext(),LMitemBean.getNickname());
        }
    }

    @Override
    protected View instantiateItem(int position) {
        ViewLivingBanner item = new ViewLivingBanner(getContext());
        if(mBanners.size() !=0){
            // Wraps large positions onto the list, e.g. position 7 with 3 banners gives index 1; a
            // negative position keeps a negative remainder in Java, so the page is returned
            // without data.
            int pos = position % mBanners.size();
            if(pos >= 0 && pos < mBanners.size()){
                item.initData(mImageLoader, (LivingMasterItemBean)mBanners.get(pos));
            }
        }
        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_banner_two;
    }
}
