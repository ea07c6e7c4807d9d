package com.braririx.ncm.xuangu_discovery.activity.adapter;

import android.content.Context;

import com.braririx.ncm.markets.view.data.Top10tradableShareHolder;

import java.util.List;

/**
 * Top ten tradable shareholders of the F10 panel (pstk0011): the same rows as the top ten shareholders.
 */
public class Top10tradableShareHolder_List_Adapter extends Top10shareHolder_List_Adapter {

    public Top10tradableShareHolder_List_Adapter(Context activity, List<Top10tradableShareHolder> list) {
        super(activity, list);
    }
}
