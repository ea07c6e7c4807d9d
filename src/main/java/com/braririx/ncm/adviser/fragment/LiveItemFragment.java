/*
 * Hosts the two tabs of the live page: a TabLayout bound to a ViewPager whose pages come from
 * LiveSectionFragmentAdapter. The pager uses the child fragment manager, so the page fragments
 * belong to this fragment and are restored along with it.
 */
package com.braririx.ncm.adviser.fragment;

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
import com.braririx.ncm.me.activity.LiveActivity;

public class LiveItemFragment extends Fragment {

    private LiveActivity mActivity;
    private TabLayout mTlTabs;
    private ViewPager mVpContainer;
    private FragmentManager mFm;
    private LiveSectionFragmentAdapter mAdapter;

    /**
     * Android needs a public no-argument constructor to re-create the fragment.
     */
    public LiveItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_item, container, false);
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
    }

    private void setViews(View view) {
        mTlTabs = (TabLayout) view.findViewById(R.id.tl_live_tabs);
        mVpContainer = (ViewPager) view.findViewById(R.id.vp_live_container);
        mFm = getChildFragmentManager();
        mAdapter = new LiveSectionFragmentAdapter(mFm);
        mVpContainer.setAdapter(mAdapter);
        // Called after setAdapter, so the tabs are built from the adapter's page titles and stay
        // in step with page swipes.
        mTlTabs.setupWithViewPager(mVpContainer);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a LiveActivity.
        mActivity = (LiveActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setListeners() {
    }

    private void initData() {
    }

    private void initArgument() {
    }
}
