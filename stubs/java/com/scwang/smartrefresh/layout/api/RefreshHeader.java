// Stand-in for the SmartRefreshLayout library's RefreshHeader interface: a header view told about the refresh state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** state: 0 idle, 1 pulling, 2 release to refresh, 3 refreshing, 4 finished. */
    void onStateChanged(int state);
}
