// Stand-in for the flexible-library SyncHorizontalScrollView: a HorizontalScrollView that scrolls another view along with it.
package com.shanghai.flexiblelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View syncView;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view moved to this view's horizontal scroll position whenever this one scrolls. */
    public void setScrollView(View view) {
        syncView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Two views synced with each other stop here: the second call finds the position unchanged.
        if (syncView != null && syncView.getScrollX() != l) {
            syncView.scrollTo(l, syncView.getScrollY());
        }
    }
}
