package com.braririx.ncm.home.widget.swipetoloadmore;

/**
 * Trigger-side hook called when a refresh begins.
 */
public interface SwipeRefreshTrigger {

    /**
     * The content view is to the end and activates refresh operation.
     */
    void onRefresh();
}
