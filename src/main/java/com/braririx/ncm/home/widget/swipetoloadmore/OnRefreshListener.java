/*
 * Single-method callback invoked when content should be refreshed.
 */
package com.braririx.ncm.home.widget.swipetoloadmore;

public interface OnRefreshListener {

    /**
     * refresh.
     */
    void onRefresh();
}
