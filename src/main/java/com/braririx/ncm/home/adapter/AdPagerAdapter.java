package com.braririx.ncm.home.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages of home adverts: each page is one of the given views.
 */
public class AdPagerAdapter extends FunctionPagerAdapter {

    public AdPagerAdapter(Activity activity, ArrayList<View> pages) {
        super(activity, pages);
    }
}
