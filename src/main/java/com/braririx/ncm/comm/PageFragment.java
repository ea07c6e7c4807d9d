package com.braririx.ncm.comm;

import android.support.v4.app.Fragment;

/**
 * A page of a ViewPager; the pager calls onPageSelected when the page comes into view.
 */
public abstract class PageFragment extends Fragment {

    public abstract void onPageSelected();
}
