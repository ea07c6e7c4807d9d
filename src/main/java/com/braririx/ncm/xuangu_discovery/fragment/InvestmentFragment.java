/*
 * Shows a ViewPager of discovery pages in a BaseFragment whose layout is investment_fragment_main.
 * initWidget gets the preferences and builds the pager with a DiscoveryPagerAdapter on the child
 * fragment manager, then adds the selection listener. Two page listeners run side by side: one
 * hides the host's custom keyboard while the pager scrolls, and the other forwards selection to
 * the chosen PageFragment. Other code can switch the page through checkFragment, which defers the
 * change by 100 ms on mHandler.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.adviser.bean.AppSettingItem;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.home.base.BaseFragment;
import com.braririx.ncm.xuangu_discovery.adapter.DiscoveryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFragment extends BaseFragment {

	private static final String TAG = "InvestmentFragment";

	private ViewPager viewPager;
	private DiscoveryPagerAdapter mAdapter;
	private FragmentManager mFm;

	private MPreferences mPreferences;

	/**
	 * Filled by getInitLnkData in the same order as the returned image URLs, so index i of both
	 * lists refers to one banner.
	 */
	private List<AppSettingItem.DataBean.AIBean.BannerBean> mBannerBean;

    private List<String> urls;

	@Override
	protected int getLayoutId() {
		return R.layout.investment_fragment_main;
	}

	private MainTab_twoActivity mActivity;

	public static InvestmentFragment newInstance() {
		InvestmentFragment fragment = new InvestmentFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainTab_twoActivity) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);
		// Must be set before getInitLnkData runs, because that method reads the stored settings
		// through it.
		mPreferences = MPreferences.getInstance(getContext());

	        setupViewPager(root);
		    
		
		// Runs after setupViewPager because it attaches to the viewPager that setupViewPager
		// assigns.
		setListeners();
	}

	/**
	 * Parses the JSON stored under app_setting into an AppSettingItem and collects each AI
	 * banner's image URL. Returns null when the parsed data has no AI section, and the empty list
	 * when parsing yields null.
	 */
	private List<String> getInitLnkData() {
	    String settingJson = mPreferences.getString("app_setting", "");
        // Both lists are replaced on every call, so earlier results are dropped rather than
        // appended to.
        urls = new ArrayList<>();
        mBannerBean = new ArrayList<>();
	    if (settingJson != null) {
	        AppSettingItem item = new Gson().fromJson(settingJson, AppSettingItem.class);

            if (item != null) {
                if (item.getData().getAI() == null) {
                    return null;
                }
                final List<AppSettingItem.DataBean.AIBean.BannerBean> bannerBeans = item.getData().getAI().getBanner();

                for (AppSettingItem.DataBean.AIBean.BannerBean bean : bannerBeans) {
                    urls.add(bean.getImg());
                    mBannerBean.add(bean);
                }
            }
        } else {
            return null;
        }

	    return urls;
    }

	private void setupViewPager(View root) {
		viewPager = (ViewPager) root.findViewById(R.id.viewpager);

		mFm = getChildFragmentManager();
		mAdapter = new DiscoveryPagerAdapter(mFm);

		viewPager.setAdapter(mAdapter);
		// Keeps up to five pages on each side of the current one alive instead of destroying them
		// when they leave view.
		viewPager.setOffscreenPageLimit(5);	//缓存数量
		
		viewPager.setAdapter(mAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				//判断 滑动时,键盘要隐藏

				MainTab_twoActivity activity=(MainTab_twoActivity)getActivity();
				// The dismiss starts only while the keyboard is shown; the cast assumes the host
				// is a MainTab_twoActivity.
				if(activity.mKeyboardView.isShown())
				{
					activity.mKeyboardView.dismissWithAnimation(AnimationUtils.loadAnimation(mContext,R.anim.keyboard_slide_out_bottom));
				}
			}
	
			@Override
			public void onPageSelected(int i) {
				JYBLog.d(TAG,""+i);
			}
	
			@Override
			public void onPageScrollStateChanged(int i) {
	
			}
		});
	}

	private void setListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// getItem returns the adapter's stored fragment, so selection reaches the instance
				// the pager displays.
				mAdapter.getItem(position).onPageSelected();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void checkFragment(final int position) {
		// Posts the switch 100 ms later on mHandler rather than at once. Passing false jumps
		// without the slide animation, and ViewPager clamps position to its page range.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int index = position;
				viewPager.setCurrentItem(index, false);
			}
		},100);
	}

	public boolean isSelected() {
		return mActivity != null
				&& mActivity.isPageResumed()
				&& mActivity.getCurFragment() instanceof InvestmentFragment
				&& isResumed();
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public void checkFragment() {
	}

	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mHandler = new Handler();
	
}
