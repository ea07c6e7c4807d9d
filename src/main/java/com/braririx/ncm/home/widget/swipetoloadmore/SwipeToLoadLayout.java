package com.braririx.ncm.home.widget.swipetoloadmore;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the list (id swipe_target) and starts a refresh when it is pulled down at its top, or a
 * load-more when it is pushed up at its end or when a caller sets loading more.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Starts (true) a refresh, calling the refresh listener once, or ends it (false). */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing && !mLoadingMore) {
            mRefreshing = true;
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            mRefreshing = false;
        }
    }

    /** Starts (true) a load-more, calling the load-more listener once, or ends it (false). */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !mLoadingMore && !mRefreshing) {
            mLoadingMore = true;
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (!loadingMore) {
            mLoadingMore = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        if (target == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !ViewCompat.canScrollVertically(target, -1)) {
                    setRefreshing(true);
                } else if (dy < -mTouchSlop && !ViewCompat.canScrollVertically(target, 1)) {
                    setLoadingMore(true);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
