/*
 * Supplies a ViewPager with pages from a fixed list that the constructor fills with one
 * AlfarIntroFragment_v2, so getCount is 1 and getItem only ever returns that fragment.
 */
package com.braririx.ncm.xuangu_discovery.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.xuangu_discovery.AlfarIntroFragment_v2;

import java.util.ArrayList;

public class DiscoveryPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<PageFragment> mFragments = new ArrayList<>();

    public DiscoveryPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments.add(AlfarIntroFragment_v2.newInstance());
    }

    @Override
    public PageFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles depend on the position alone, not on the list: position 0 gets the first label,
        // and position 1 or anything past 4 falls to the default label.
        switch (position) {
            case 0:
                return "买卖点";
            case 2:
                return "智能团";
            case 3:
                return "AI诊股";
            case 4:
                return "AI雷达";
            default:
                return "龙虎榜";
        }
    }
}
