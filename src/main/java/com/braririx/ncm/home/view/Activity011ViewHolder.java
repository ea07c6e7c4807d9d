/*
 * Binds the first page of home shortcuts: the factory finds the grid in the given view and gives
 * it an adapter over the link list, keeping the activity for later use.
 */
package com.braririx.ncm.home.view;

import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.adviser.bean.AppIAItems;
import com.braririx.ncm.comm.BaseMainTabActivity;
import com.braririx.ncm.home.adapter.LnkBaseListViewAdapter;

import java.util.List;

/**
 * The first page of home shortcuts: the links shown in the grid home_recyle_lnk; taps are handled
 * by LnkBaseListViewAdapter.
 */
public class Activity011ViewHolder {
    public BaseMainTabActivity mActivity;
    private CustomGridView mRcyleView;

    /**
     * The view must hold home_recyle_lnk as a CustomGridView, or the cast fails; the link list
     * goes to the adapter as given, and the returned holder keeps the grid it set up.
     */
    public static Activity011ViewHolder getFunctionViewHolder(BaseMainTabActivity activity, View ll, List<AppIAItems.DataBean.HomePageBean.LnkBean> lnkData) {
        Activity011ViewHolder viewHolder = new Activity011ViewHolder();
        viewHolder.mActivity = activity;
        viewHolder.mRcyleView = (CustomGridView) ll.findViewById(R.id.home_recyle_lnk);
        viewHolder.mRcyleView.setAdapter(new LnkBaseListViewAdapter(lnkData, activity));
        return viewHolder;
    }
}
