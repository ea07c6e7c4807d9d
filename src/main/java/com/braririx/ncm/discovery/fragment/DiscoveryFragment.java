/*
 * A tab page that hosts swipeable sub-pages under a tab strip. When the view is created it
 * inflates the layout, builds a pager adapter on the child fragment manager and links the tabs to
 * the pager. It then registers a listener that notifies whichever sub-page becomes selected. The
 * attached MainTab_twoActivity reference is kept so isSelected can ask whether this tab is
 * currently the one in front.
 */
package com.braririx.ncm.discovery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.xuangu_discovery.adapter.DiscoveryPagerAdapter;

/**
 * 发现
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = DiscoveryFragment.class.getSimpleName();


    private TabLayout mTlTabs;
    private ViewPager mVpContainers;
    private DiscoveryPagerAdapter mAdapter;
    private FragmentManager mFm;
    private MainTab_twoActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity is not a MainTab_twoActivity,
        // so this fragment can only live inside that activity.
        mActivity=(MainTab_twoActivity)activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // Clearing the reference makes isSelected return false once the fragment has left its
        // activity.
        mActivity=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.discovery_fragment_main, container, false);
        // setViews must run before setListeners, because the listener is added to mVpContainers,
        // which setViews assigns.
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JYBLog.i(TAG, "onResume");
    }

    public void onHiddenChanged(boolean hidden) {
        // 不在最前端界面显示
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument() {

    }

    private void setViews(View rootView) {
        mVpContainers = (ViewPager) rootView.findViewById(R.id.vp_container);
        mTlTabs = (TabLayout) rootView.findViewById(R.id.tl_tabs);
        // The child manager ties the sub-page fragments to this fragment's lifecycle rather than
        // the activity's.
        mFm = getChildFragmentManager();
        mAdapter = new DiscoveryPagerAdapter(mFm);
        mVpContainers.setAdapter(mAdapter);
        // The tabs are created from the adapter's pages, so the adapter must already be set on the
        // pager, as done just above.
        mTlTabs.setupWithViewPager(mVpContainers);
    }

    private void setListeners() {
        mVpContainers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the adapter's item at the new index to tell that sub-page it has become
                // visible.
                mAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
    }

    public boolean isSelected() {
        // True only when all four hold: attached, the activity reports its page as resumed, the
        // activity's current tab is a DiscoveryFragment, and this fragment is itself resumed.
        return (mActivity!=null && mActivity.isPageResumed() &&
                mActivity.getCurFragment() instanceof DiscoveryFragment && isResumed());
    }

    /**
     * 获取当前Fragment子页品Index
     */
    public int getCurrentItem() {
        // Valid only after onCreateView has assigned mVpContainers.
        return mVpContainers.getCurrentItem();
    }

    public static DiscoveryFragment newInstance() {
        JYBLog.i(TAG,"newInstance");
        DiscoveryFragment fragment = new DiscoveryFragment();
        // An empty Bundle is attached so that getArguments returns a non-null value.
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
