/*
 * Feeds a ViewPager with seven news-category pages, one fragment per index of two parallel arrays
 * of titles and category ids. Every fragment is created up front in the constructor.
 * instantiateItem writes back whichever fragment the pager actually attached, so getItem later
 * returns the live instance. That instance may be one restored from saved state instead of the one
 * built here.
 */
package com.braririx.ncm.news.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.braririx.ncm.comm.PageFragment;
import com.braririx.ncm.news.fragment.NewsFragment;
import com.braririx.ncm.news.fragment.NewsItemFragment;

import java.util.ArrayList;

public class NewsSectionFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<PageFragment> mFragments;
    private int mType=0;
    /**
     * These are the tab titles. Index i here pairs with index i in mNewsIds, so both arrays must
     * keep the same length and order.
     */
    private static final String[] mNewsTitles = {
            "时事新闻",
            "市场评论",
            "市场揭秘",
            "机会情报",
            "涨停预测",
            "大宗交易",
            "个股资讯"
    };
    private static final String[] mNewsIds = {
            "c00002",
            "c00003",
            "c00009",
            "c00010",
            "c00011",
            "c00008",
            "c00005"
    };

    public NewsSectionFragmentAdapter(FragmentManager fm, int type) {
        super(fm);
        mType=type;
        mFragments = new ArrayList<>();

            for (int i = 0; i < mNewsTitles.length; i++) {

                // Each page receives its title, its category id, the host's type and its own
                // index.
                mFragments.add(NewsItemFragment.newInstance(mNewsTitles[i],mNewsIds[i], mType,i));
                Log.e("TAG","2开始传递参数mNewsTitles.length :"  +mNewsTitles.length);
                Log.e("TAG","2开始传递参数mNewsTitles :"  +mNewsTitles[i]);
                Log.e("TAG","2开始传递参数mNewsIds :"  +mNewsIds[i]);
                Log.e("TAG","2开始传递参数mType :"  +mType);
                Log.e("TAG","2开始传递参数i :"  +i);
            }




    }

    @Override
    public PageFragment getItem(int position) {
        Log.e("TAG","你点击了位置 :"  +position);
        Log.e("TAG","你点击了位置 mNewsIds[i]:"  +mNewsIds[position]);
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // FragmentStatePagerAdapter may hand back a fragment restored from state without calling
        // getItem. Storing it keeps the list in step with the attached pages, so the host's
        // onPageSelected reaches the page on screen.
        mFragments.set(position, (PageFragment) item);
        return item;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mType != NewsFragment.ITEM_TYPE_NEWS) {

            return mNewsTitles[position];
        } else {

            return mNewsTitles[position];
        }

    }
}
