/*
 * Supplies the view pager with one content page per channel: getItem builds the page for the
 * channel at that position, and getCount follows the list size.
 */
package com.braririx.ncm.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One NewsOrNoticContentPageFragment per channel, in list order; the channel's type picks the news
 * or the notice list.
 */
public class NewsOrNoticFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Channel> mChannels;

    public NewsOrNoticFragmentPagerAdapter(FragmentManager fm, ArrayList<Channel> channels) {
        super(fm);
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        Channel channel = mChannels.get(position);
        // Only NOTIC_LIST channels get the notice list; every other type falls back to NEWS.
        int type = channel.type == Channel.NOTIC_LIST ? NewsOrNoticContainerFragment.NOTIC : NewsOrNoticContainerFragment.NEWS;
        return NewsOrNoticContentPageFragment.newInstance(channel.cnid, type);
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }
}
