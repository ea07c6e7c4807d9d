/*
 * Item-click callback passing the clicked view, its position and its MOBILEGNItem.
 */
package com.braririx.ncm.widget.kchart.fragment;

import android.view.View;

import com.braririx.ncm.datamanager.MOBILEGNItem;

public interface Re_OnItemClickListener
{
    public void onItemClick(View view, int position, MOBILEGNItem mTrade);
}
