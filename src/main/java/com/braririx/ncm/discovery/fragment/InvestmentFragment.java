/*
 * The investment-opportunity tab, built on BaseFragment, which supplies the layout and calls
 * initWidget. It sets up a collapsing toolbar, a tabbed pager of sub-pages and an image banner.
 * The banner's images and click targets come from a JSON app setting stored in preferences, parsed
 * with Gson into two parallel lists: image URLs, and the beans used for clicks. Page listeners
 * dismiss the activity's custom keyboard while swiping and notify the newly selected sub-page.
 * checkFragment lets outside code switch sub-pages after a short delay.
 */
package com.braririx.ncm.discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.PicassoImageLoader;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.xuangu_discovery.adapter.DiscoveryPagerAdapter;
import com.braririx.ncm.home.activity.DailyMorningNewsPageActivity;
import com.braririx.ncm.home.base.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资机会
 */
public class InvestmentFragment extends BaseFragment {
    private static final String TAG = "InvestmentFragment";

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private DiscoveryPagerAdapter mAdapter;
    private FragmentManager mFm;
    private BaseMainTabActivity mActivity;

    private Banner mBannerLayout;
    /**
     * Created at construction, so it posts to the looper of the thread that builds the fragment.
     */
    private Handler mHandler = new Handler();
    private MPreferences mPreferences;
    private List<String> urls;
    /**
     * Parallel to urls: index i of urls is the image of mBannerBean entry i, so a banner click
     * position picks the matching bean.
     */
    private List<AppSettingItem.DataBean.AIBean.BannerBean> mBannerBean;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a BaseMainTabActivity.
        mActivity = (BaseMainTabActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.investment_fragment_main;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Preferences must be loaded before setBanner, because getInitLnkData reads mPreferences.
        // setupViewPager must also precede setListeners, which adds a listener to viewPager.
        mPreferences = MPreferences.getInstance(getContext());
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        setupCollapsingToolbar(root);

        setupViewPager(root);
        setBanner(root);
        setListeners();
    }

    private void setBanner(View root) {
        mBannerLayout = (Banner) root.findViewById(R.id.banner);
        // banner初始化完毕后，将焦点转移给banner，不让其抢占焦点
        mBannerLayout.setFocusable(true);
        mBannerLayout.setFocusableInTouchMode(true);
        mBannerLayout.requestFocus();

        //设置图片加载器
        mBannerLayout.setImageLoader(new PicassoImageLoader());

        // Each call to getInitLnkData re-parses the stored setting and replaces urls and
        // mBannerBean with new lists. The second call therefore rebuilds the same data that
        // setImages receives.
        if (getInitLnkData() == null) {
            mBannerLayout.setVisibility(View.GONE);
        } else {
            mBannerLayout.setImages(getInitLnkData());
        }


        // Passed to the banner as its delay time between automatic page turns, in milliseconds.
        mBannerLayout.setDelayTime(4000);
        // 圆形指示器
        mBannerLayout.setBannerStyle(1);
        //设置banner动画效果
        mBannerLayout.setBannerAnimation(Transformer.Default);

        // 指示器靠右
        mBannerLayout.setIndicatorGravity(7);
        // Called after the images, style, animation and indicator are configured, so the banner
        // starts with those settings.
        mBannerLayout.start();


        mBannerLayout.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards against clicks when no banner data was loaded.
                if (mBannerBean == null || mBannerBean.size() == 0) {
                    return;
                }
                // Dispatches on the bean's type. For "url" it opens UrlActivity with the link and
                // title; for "calendar" it opens DailyMorningNewsPageActivity with the nid and
                // title. Any other type does nothing.
                if (mBannerBean.get(position).getType().equals("url")) {//带标题
                    UrlActivity.intentMe(getActivity(), mBannerBean.get(position).getUrl(),
                            mBannerBean.get(position).getTitle());
                } else if (mBannerBean.get(position).getType().equals("calendar")) {
                    DailyMorningNewsPageActivity.newIntent(getActivity(), mBannerBean.get(position).getNid(),
                            mBannerBean.get(position).getTitle());
                }
            }
        });


    }


    private List<String> getInitLnkData() {
        // Reads the JSON stored under "app_setting" and parses it into AppSettingItem. It returns
        // null when the AI section is absent. When Gson yields no object, it returns the
        // still-empty urls list. Example: an AI banner array of 3 entries gives 3 image URLs in
        // urls and the same 3 beans in mBannerBean, in the same order, so clicking position 1 uses
        // the second bean.
        String app_setting = mPreferences.getString("app_setting", "");
        urls = new ArrayList<String>();
        mBannerBean=new ArrayList<AppSettingItem.DataBean.AIBean.BannerBean>();
        if (app_setting != null) {
            Gson gson = new Gson();
            AppSettingItem appSettingItem = null;
            appSettingItem = gson.fromJson(app_setting, AppSettingItem.class);
            if (appSettingItem != null) {
                if(appSettingItem.getData().getAI()==null){
                    return null;
                }
                for (AppSettingItem.DataBean.AIBean.BannerBean lnk : appSettingItem.getData().getAI().getBanner()) {
                       urls.add(lnk.getImg());
                    mBannerBean.add(lnk);
                }

            }
            return urls;

        }
        return null;
    }


    private void setupCollapsingToolbar(View root) {
        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) root.findViewById(R.id.collapse_toolbar);
        // Disables the layout's own collapsing title text.
        collapsingToolbar.setTitleEnabled(false);
    }

    private void setupViewPager(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        mFm = getChildFragmentManager();
        mAdapter = new DiscoveryPagerAdapter(mFm);
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Keeps up to 5 pages on each side of the current one alive, so switching tabs does not
        // destroy and rebuild nearby sub-pages.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 翻页时收起自定义键盘
                if (((BaseMainTabActivity) getActivity()).mKeyboardView.isShown()){
                    ((BaseMainTabActivity) getActivity()).mKeyboardView.dismissWithAnimation(
                            AnimationUtils.loadAnimation(mContext, R.anim.keyboard_slide_out_bottom));
                }
            }

            @Override
            public void onPageSelected(int position) {
                JYBLog.d(TAG, "" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the adapter's item at the new index that it is now the visible sub-page.
                mAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void checkFragment(final int position) {
        // Switches the pager to position after 100 ms, jumping without a smooth-scroll animation.
        // viewPager must have been assigned by initWidget before the runnable runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
            }
        }, 100);
    }

    public boolean isSelected() {
        // True only when attached, the activity's page is resumed, the activity's current tab is
        // an InvestmentFragment, and this fragment is resumed.
        return (mActivity != null && mActivity.isPageResumed() && mActivity.getCurFragment() instanceof InvestmentFragment && isResumed());
    }

    /**
     * 获取当前Fragment子页品Index
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public static InvestmentFragment newInstance() {
        // An empty Bundle is attached so getArguments is non-null.
        InvestmentFragment fragment = new InvestmentFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The no-argument overload does nothing.
     */
    public void checkFragment() {

    }

}
