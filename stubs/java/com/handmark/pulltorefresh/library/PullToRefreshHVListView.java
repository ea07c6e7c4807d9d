// Stand-in for the pull-to-refresh library's PullToRefreshHVListView: an HVListView inside the pull-to-refresh frame.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshHVListView extends PullToRefreshBase<HVListView> {

    public PullToRefreshHVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HVListView createRefreshableView(Context context, AttributeSet attrs) {
        HVListView list = new HVListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return listAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return listAtEnd(getRefreshableView());
    }
}
