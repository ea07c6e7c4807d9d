/*
 * Pages through one StockFragment per stock in a ViewPager. All fragments are built up front in
 * the constructor, and each fragment's index in mFragments matches its stock's index in the list.
 * When the pager instantiates a page, the fragment the FragmentManager actually returns replaces
 * the prebuilt entry, so getCurrentItem gives back the attached instance.
 */
package com.braririx.ncm.markets.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.fragment.StockFragment;

import java.util.ArrayList;

/**
 * stock detail adapter
 */
public class StockDetailsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseStockInfo> mStocks;
    private ArrayList<PageFragment> mFragments;

    public StockDetailsAdapter(
            FragmentManager fm,
            ArrayList<BaseStockInfo> stocks, boolean isDiagnoseStock
    ) {
        super(fm);
        this.mStocks = stocks;
        // Builds one fragment per stock, passing each one its index i and the diagnose flag.
        mFragments = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            mFragments.add(StockFragment.newInstance(stocks.get(i), i, isDiagnoseStock));
        }
    }

    @Override
    public PageFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // After state restoration, the manager can return a restored fragment rather than the one
        // built here, so that fragment is stored in its place.
        mFragments.set(position, (PageFragment) item);
        return item;
    }

    @Override
    public int getCount() {
        return mStocks.size();
    }

    /**
     * Returns the fragment the pager attached at that index, else the one built in the constructor.
     */
    public Fragment getCurrentItem(int currentItem) {
        return mFragments.get(currentItem);
    }


}
