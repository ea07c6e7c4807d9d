/*
 * Serves a fixed list of prebuilt views as pager pages, adding a page to the container when the
 * pager asks for it and removing it when the pager destroys it; the page view itself is the key
 * object the pager tracks.
 */
package com.braririx.ncm.home.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of home function shortcuts: each page is one of the given views.
 */
public class FunctionPagerAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final ArrayList<View> mPages;

    public FunctionPagerAdapter(Activity activity, ArrayList<View> pages) {
        mActivity = activity;
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached first,
        // or addView would throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
