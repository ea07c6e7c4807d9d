/*
 * Supplies the two pages of the live section: a LivesItemFragment at index 0 and an
 * InteractiveItemFragment at index 1, each titled from mLiveTitles. The page fragments are created
 * once in the constructor and kept in a list, and getItem returns those same instances.
 */
package com.braririx.ncm.adviser.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braririx.ncm.comm.PageFragment;

import java.util.ArrayList;

public class LiveSectionFragmentAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "LiveSectionFragmentAdapter";
    private ArrayList<PageFragment> mFragments = new ArrayList<PageFragment>();
    private static final String[] mLiveTitles = new String[]{"直播", "互动"};
    private static final String[] mLiveIds = new String[]{"c00001", "c00002"};

    public LiveSectionFragmentAdapter(FragmentManager fm) {
        super(fm);
        // Both arrays have two entries, so the loop makes exactly two pages. Each page gets its
        // title as the first argument, its id as the second and its index as the third; for
        // InteractiveItemFragment these are stockcode, tid and editorId.
        for (int i = 0; i < mLiveTitles.length; i++) {
            if (i == 0) {
                mFragments.add(LivesItemFragment.newInstance(mLiveTitles[0], mLiveIds[0], 0));
            } else {
                mFragments.add(InteractiveItemFragment.newInstance(mLiveTitles[1], mLiveIds[1], 1));
            }
        }


    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes into the title array, which matches the fragment list position by position
        // because both hold two entries.
        return mLiveTitles[position];
    }
}
