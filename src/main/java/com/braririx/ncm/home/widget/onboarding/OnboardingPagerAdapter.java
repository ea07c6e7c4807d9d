package com.braririx.ncm.home.widget.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four onboarding pages; page i is OnboardingFragment.newInstance(i), matching the four
 * indicators and the last-page check (position 3) in OnboardingActivity.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 4;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OnboardingFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
