package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.app.Activity;

import com.braririx.ncm.aview.data.Home_News_Context_Data;

import java.util.List;

/**
 * Home-page news rows: the same rows as the F10 panel's stock news (title, time, picture).
 */
public class XinWen_Home_List_Adapter extends HQ_XW_List_Adapter {

    public XinWen_Home_List_Adapter(Activity activity, List<Home_News_Context_Data> news) {
        super(activity, news);
    }
}
