/*
 * Callbacks for tap and long press on a home menu item view.
 */
package com.braririx.ncm.home.view;

import android.view.View;

/**
 * Des: 首页菜单 - 点击事件，长按事件
 */
public interface  OnItemClickListener {
    void onItemClick(View view);
    void onItemLongClick(View view);
}
