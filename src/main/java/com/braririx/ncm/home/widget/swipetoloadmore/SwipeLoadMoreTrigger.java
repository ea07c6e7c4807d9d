package com.braririx.ncm.home.widget.swipetoloadmore;

/**
 * Trigger-side hook called when loading more begins.
 */
public interface SwipeLoadMoreTrigger {

    /**
     * where the content view begins load more.
     */
    void onLoadMore();
}
