/*
 * A tab fragment that uses the same investment_fragment_main layout as InvestmentFragment but is
 * hosted by MainTab_twoActivity. It keeps the activity reference only while attached. During
 * widget setup it just obtains the shared preferences instance after BaseFragment's own setup.
 */
package com.braririx.ncm.discovery.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.xuangu_discovery.adapter.DiscoveryPagerAdapter;
import com.braririx.ncm.home.base.BaseFragment;
import com.youth.banner.Banner;

import java.util.List;

/**
 * 投资机会
 */
public class InvestmentFragment_Two extends BaseFragment {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private DiscoveryPagerAdapter mAdapter;
    private FragmentManager mFm;
    private MainTab_twoActivity mActivity;

    private Banner mBannerLayout;
    private Handler mHandler = new Handler();
    private MPreferences mPreferences;
    private List<String> urls;
    private List<AppSettingItem.DataBean.AIBean.BannerBean> mBannerBean;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a MainTab_twoActivity. The reference is
        // cleared in onDetach.
        mActivity = (MainTab_twoActivity) activity;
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
        // Runs after the base class has prepared the root view.
        mPreferences = MPreferences.getInstance(getContext());
    }

}
