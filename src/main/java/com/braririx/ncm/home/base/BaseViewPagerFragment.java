/*
 * Builds a tab strip over a ViewPager in code, then fills the pager from the PagerInfo array of
 * getPagers, one child fragment per entry, and links the tabs to it so each tab shows its entry's
 * title. onBindViewBefore runs after the root is built but before initWidget, so subclasses can
 * add views around the tabs first.
 */
package com.braririx.ncm.home.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tabs over a pager of the fragments that getPagers names.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    protected ViewPager mBaseViewPager;
    private TabLayout mTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot != null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mInflater = inflater;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTabLayout = new TabLayout(mContext);
        root.addView(mTabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mBaseViewPager = new ViewPager(mContext);
        // FragmentPagerAdapter tags its fragments with the container's id, so the pager needs an
        // id of its own; one is generated because the view is not inflated from XML.
        mBaseViewPager.setId(View.generateViewId());
        root.addView(mBaseViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mRoot = root;
        onBindViewBefore(mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Read once; the adapter keeps this array, so later calls to getPagers have no effect on
        // the pages.
        final PagerInfo[] pagers = getPagers();
        mBaseViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Creates the fragment by class name with the entry's arguments;
                // FragmentPagerAdapter calls this only when it holds no fragment yet for the
                // position.
                return Fragment.instantiate(mContext, pagers[position].clx.getName(), pagers[position].args);
            }

            @Override
            public int getCount() {
                return pagers.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pagers[position].title;
            }
        });
        // Done after setAdapter, so the tabs are created from the adapter's page titles.
        mTabLayout.setupWithViewPager(mBaseViewPager);
        // Opens on the first page.
        setCurrentItem(0);
    }

    /**
     * Not used: the view is built in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    protected void setCurrentItem(int position) {
        mBaseViewPager.setCurrentItem(position);
    }

    protected abstract PagerInfo[] getPagers();

    public static class PagerInfo {
        private String title;
        private Class<?> clx;
        private Bundle args;

        public PagerInfo(String title, Class<?> clx, Bundle args) {
            this.title = title;
            this.clx = clx;
            this.args = args;
        }
    }
}
