/*
 * Single-method callback invoked when more content should be loaded.
 */
package com.braririx.ncm.home.widget.swipetoloadmore;

public interface OnLoadMoreListener {

    /**
     * loading more.
     */
    void onLoadMore();
}
