package com.braririx.ncm.trade.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.trade.fragment.JYB_AccountFragment;
import com.braririx.ncm.trade.fragment.JYB_OrderFragment2;

/**
 * Trade pages: account, buy, sell. getItem hands out these instances and instantiateItem keeps the
 * ones the pager attaches, so the pager's onPageSelected call reaches the page on screen.
 */
public class JYB_MainPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"持仓", "买入", "卖出"};

    private PageFragment[] mFragments = new PageFragment[] {
            JYB_AccountFragment.newInstance(),
            JYB_OrderFragment2.newInstance(1),
            JYB_OrderFragment2.newInstance(2)
    };

    public JYB_MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public PageFragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        mFragments[position] = (PageFragment) item;
        return item;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
