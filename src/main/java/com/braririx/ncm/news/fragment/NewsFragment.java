/*
 * Shows a tab strip over a ViewPager of news category pages inside a main-tab activity.
 * newInstance stores a type in the arguments. onCreateView reads that type, builds the pager
 * adapter with it, links the tabs to the pager, and adds a listener that notifies the newly
 * selected page. That order matters, because setListeners uses the mAdapter that setViews creates.
 * The host activity is held from attach to detach and queried by isSelected.
 */
package com.braririx.ncm.news.fragment;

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
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.news.adapter.NewsSectionFragmentAdapter;

public class NewsFragment extends Fragment {

    /**
     * These type codes travel in the "type" argument and are passed on to the pager adapter and to
     * each page it creates.
     */
    public static final int ITEM_TYPE_NEWS = 1;
    public static final int ITEM_TYPE_NOTICE = 2;
    public static final int ITEM_TYPE_SEARCH_STOCK = 3;
    public static final int ITEM_TYPE_XG = 4;
    private static final String TAG = "NewsFragment";
    private int mType = ITEM_TYPE_NEWS;
    private TabLayout mTlTabs;
    private ViewPager mVpContainer;
    private FragmentManager mFm;
    private NewsSectionFragmentAdapter mAdapter;
    private BaseMainTabActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either shell hosts it; attaching to any other activity throws ClassCastException here.
        mActivity = (BaseMainTabActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JYBLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.news_fragment_news, container, false);
        initArgument();
        setViews(view);
        setListeners();
        initData();
        return view;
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

    @Override
    public void onDetach() {
        super.onDetach();
        JYBLog.i(TAG, "onDetach");
        // Clearing the reference makes isSelected return false after detach and stops the fragment
        // from holding the activity.
        mActivity = null;
    }

    private void initData() {
    }

    private void initArgument() {
        // This needs the fragment to have been built by newInstance, because getArguments returns
        // null otherwise. A missing "type" key reads as 0, which matches none of the constants.
        mType = getArguments().getInt("type");
    }

    private void setViews(View rootView) {

        mTlTabs = (TabLayout) rootView.findViewById(R.id.tl_tabs);
        mVpContainer = (ViewPager) rootView.findViewById(R.id.vp_container);
        // The child manager makes the page fragments belong to this fragment rather than to the
        // activity.
        mFm = getChildFragmentManager();
        mAdapter = new NewsSectionFragmentAdapter(mFm, mType);
        mVpContainer.setAdapter(mAdapter);
        // The tabs take their labels from the adapter's getPageTitle and follow the pager in both
        // directions.
        mTlTabs.setupWithViewPager(mVpContainer);
    }

    private void setListeners() {
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the attached instance that instantiateItem recorded, so the page
                // being shown is the one notified.
                mAdapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * All four must hold: the activity is attached, its page is resumed, its current tab fragment
     * is a NewsMainFragment, and this fragment is itself resumed.
     */
    public boolean isSelected() {
        return mActivity != null && mActivity.isPageResumed()
                && (mActivity.getCurFragment() instanceof NewsMainFragment) && isResumed();
    }

    public int getType() {
        return mType;
    }

    /**
     * This works only after onCreateView; before that mVpContainer is null.
     */
    public int getCurrentItem() {
        return mVpContainer.getCurrentItem();
    }


    /**
     * Passing false jumps straight to the page with no scroll animation. A selection change still
     * reaches the page through onPageSelected.
     */
    public void checkItem(int position) {
        mVpContainer.setCurrentItem(position, false);
    }

    public static NewsFragment newInstance(int type) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


}
