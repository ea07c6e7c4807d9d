/*
 * Feeds a view pager from a caller-supplied list of fragments. The page count is the list size and
 * page i is element i.
 */
package com.braririx.ncm.aview.dy_order.fragment.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept by reference, so changing that list changes getCount and getItem.
     */
    private final List<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for pages it has not created yet. An index past the
        // list end throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
