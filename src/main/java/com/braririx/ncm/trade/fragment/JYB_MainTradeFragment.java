/*
 * Hosts the trade pages in a ViewPager with a TabLayout whose tabs follow the pager's adapter. The
 * pages are child fragments managed through this fragment's child FragmentManager. When a swipe or
 * a tab change settles, the page that is now current is told through its onPageSelected, and that
 * call is what prompts the pages to refresh. This fragment's own onPageSelected does nothing.
 */
package com.braririx.ncm.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braririx.ncm.R;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.trade.activity.JYB_MainTradeActivity;
import com.braririx.ncm.trade.adapter.JYB_MainPagerAdapter;

public class JYB_MainTradeFragment extends PageFragment implements View.OnClickListener {

    private static final String TAG = "JYB_MainTradeFragment";

    private FragmentManager mFm;
    private JYB_MainPagerAdapter mAdapter;
    private JYB_MainTradeActivity mActivity;
    private ViewPager mVpContainers;
    private TabLayout mTlTabs;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (JYB_MainTradeActivity)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.jyb_fragment_main_trade, container, false);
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JYBLog.i(TAG, "onHiddenChanged");
    }

    private void initArgument() {

    }

    private void setViews(View rootView) {
        mVpContainers = (ViewPager)rootView.findViewById(R.id.vp_container);
        // Keeps up to four pages on each side of the current one alive, so pages are not destroyed
        // and re-created as the user swipes.
        mVpContainers.setOffscreenPageLimit(4);
        mTlTabs = (TabLayout) rootView.findViewById(R.id.tl_tabs);

        // The child manager ties the page fragments to this fragment's lifecycle rather than the
        // activity's.
        mFm = getChildFragmentManager();
        mAdapter = new JYB_MainPagerAdapter(mFm);
        mVpContainers.setAdapter(mAdapter);
        // Builds the tabs from the adapter's pages and keeps the tab selection and the pager
        // selection in step in both directions.
        mTlTabs.setupWithViewPager(mVpContainers);
    }

    private void setListeners() {
        mVpContainers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PageFragment pageFragment;
                // Notify the current page only once scrolling has settled
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageFragment = mAdapter.getItem(mVpContainers.getCurrentItem());
                    pageFragment.onPageSelected();
                }
            }
        });
    }

    private void initData() {

    }

    public static JYB_MainTradeFragment newInstance() {
        // Takes no parameters. The empty bundle only gives getArguments a non-null value.
        JYBLog.i(TAG, "newInstance");
        JYB_MainTradeFragment fragment = new JYB_MainTradeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageSelected() {

    }
}
