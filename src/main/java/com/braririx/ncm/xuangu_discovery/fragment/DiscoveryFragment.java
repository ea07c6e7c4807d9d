/*
 * Hosts a tabbed pager inside a MainTab_twoActivity. onCreateView inflates the layout, and
 * setViews wires a DiscoveryPagerAdapter, built on the child fragment manager, to the ViewPager
 * and links the TabLayout to it. setListeners then forwards page selection to the chosen
 * PageFragment. The host activity is kept from onAttach until onDetach, and isSelected uses it to
 * tell whether this fragment is the main tab being shown.
 */
package com.braririx.ncm.xuangu_discovery.fragment;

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

public class DiscoveryFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = DiscoveryFragment.class.getSimpleName();

	/**
	 * Set in onAttach by casting the host, so attaching to any other activity type throws
	 * ClassCastException; cleared in onDetach.
	 */
	private MainTab_twoActivity mActivity;

	private ViewPager mVpContainers;
	private FragmentManager mFm;
	private DiscoveryPagerAdapter mAdapter;
	private TabLayout mTlTabs;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainTab_twoActivity) activity;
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
		View rootView = inflater.inflate(R.layout.discovery_fragment_main, container, false);
		initArgument();
		// setViews must run before setListeners, because the listener is added to the ViewPager
		// that setViews looks up.
		setViews(rootView);
		setListeners();
		initData();
		return rootView;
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

	private void setViews(View rootView) {
		mVpContainers = (ViewPager) rootView.findViewById(R.id.vp_container);
		mTlTabs = (TabLayout) rootView.findViewById(R.id.tl_tabs);
	
		// The child manager ties the pages' lifecycle to this fragment rather than to the
		// activity.
		mFm = getChildFragmentManager();
		mAdapter = new DiscoveryPagerAdapter(mFm);

		mVpContainers.setAdapter(mAdapter);
		// setupWithViewPager creates one tab per adapter page and takes each tab's text from
		// getPageTitle.
		mTlTabs.setupWithViewPager(mVpContainers);
	}

	private void setListeners() {
		mVpContainers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// getItem returns the adapter's stored instance, so the callback reaches the same
				// fragment the pager shows.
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

	private void initData() {


	}

	/**
	 * True only when the host exists and reports itself resumed, its current main tab is a
	 * DiscoveryFragment, and this fragment is resumed too.
	 */
	public boolean isSelected() {
		return mActivity != null
				&& mActivity.isPageResumed()
				&& mActivity.getCurFragment() instanceof DiscoveryFragment
				&& isResumed();
	}

	/**
	 * Valid only after onCreateView has run; before that the pager field is null.
	 */
	public int getCurrentItem() {
		return mVpContainers.getCurrentItem();
	}

	// ---------------------- 页面 数据 起=========
	public static DiscoveryFragment newInstance() {
		JYBLog.i(TAG, "newInstance");
		DiscoveryFragment fragment = new DiscoveryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private void initArgument() {
	}
	// ---------------------- 页面 数据 止----------






}
