/*
 * Banner header for NewLivingList top entries that also carries two integer flags, agreement and
 * allowReplay, given to the constructor. Each page is a ViewNewsBanner filled from the entry at
 * the wrapped position together with both flags. A tap turns the tapped entry into a
 * LivingMasterItemBean, copying its profile fields and the two flags.
 */
package com.braririx.ncm.home.widget.banner;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.braririx.ncm.R;
import com.braririx.ncm.home.been.LivingMasterItemBean;
import com.braririx.ncm.home.been.NewLivingList;

import java.util.List;

public class NewsHeaderView extends HeaderView {
    private Context mContext;

    private int agreement;
    private int allowReplay;


    public NewsHeaderView(Context context, RequestManager imageLoader, String url, String cacheName) {
        super(context, imageLoader, url, cacheName);
    }

    public NewsHeaderView(Context context, List<NewLivingList.DataBean.TopBean>  topList, int agreementconfirmed, int allowreplay) {
        super(context,topList);
        // Both flags are stored once per header and handed unchanged to every page built in
        // instantiateItem and to every bean built in onItemClick.
        agreement = agreementconfirmed;
        allowReplay = allowreplay;
        mContext = context;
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
        if (banner.size() > 0){
            int currentItem = mCurrentItem;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Indexes mBanners directly by position, so position must be within the list, and the cast
        // requires the entry to be a TopBean.
        NewLivingList.DataBean.TopBean topBean = (NewLivingList.DataBean.TopBean) mBanners.get(position);
        LivingMasterItemBean LMitemBean = new LivingMasterItemBean();
        LMitemBean.setIntroduction(topBean.getIntroduction());
        LMitemBean.setAgreementconfirmed(agreement);
        LMitemBean.setAllowreplay(allowReplay);
        LMitemBean.setUserid(topBean.getUserid());
        LMitemBean.setNickname(topBean.getNickname());
        LMitemBean.setStatus(topBean.getStatus());
        LMitemBean.setTags(topBean.getTags());
        LMitemBean.setFollows(topBean.getFollows());
        LMitemBean.setViews(topBean.getViews());
        LMitemBean.setCertificate(topBean.getCertificate());
        LMitemBean.setIcon(topBean.getIcon());
    }

    @Override
    protected View instantiateItem(int position) {

        ViewNewsBanner item = new ViewNewsBanner(getContext());
        if(mBanners.size() !=0){
            // Same wrapping as the living header: position 5 with 2 entries gives index 1, and
            // with a single entry every position maps to index 0.
            int pos = position % mBanners.size();

            if(pos >= 0 && pos < mBanners.size()){
                item.initData(mImageLoader, (NewLivingList.DataBean.TopBean)mBanners.get(pos), agreement, allowReplay);
            } else if (mBanners.size() == 1) {
                item.initData(mImageLoader, (NewLivingList.DataBean.TopBean)mBanners.get(pos), agreement, allowReplay);
            }
        }
        return item;
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned to the base class; it differs from the living header, which
        // returns layout_news_banner_two.
        return R.layout.layout_banner;
    }
}
