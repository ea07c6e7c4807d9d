/*
 * Serves a fixed three-page ViewPager of StockRankFragment instances. The fragments are created
 * once, when the adapter is built, and getItem returns them by index.
 */
package com.braririx.ncm.markets.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.markets.fragment.StockRankFragment;

/**
 * stock rank adapter
 */
public class StockRankFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Each fragment gets a character argument and its own page index from 0 to 2.
     */
    private PageFragment[] mFragments = new PageFragment[] {
            StockRankFragment.newInstance('A', 0),
            StockRankFragment.newInstance('M', 1),
            StockRankFragment.newInstance('S', 2)
    };

    public StockRankFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public PageFragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that page is already in the
        // manager, so the prebuilt instance is used just that first time.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
