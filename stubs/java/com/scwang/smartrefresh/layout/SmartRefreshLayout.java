// Stand-in for the SmartRefreshLayout library's SmartRefreshLayout: wraps its content between a header and a footer line and turns pulls at either end, or autoRefresh, into refresh / load-more callbacks.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int NONE = 0, START = 1, END = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private RefreshHeader mHeader;
    private TextView mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoadMoreWhenNotFull = true;
    private boolean mNoMoreData;
    private boolean mRefreshing, mLoading;
    private float mDownX, mDownY;
    private int mPulling = NONE;
    private boolean mMovedUp;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /** Finds header and content among the children, adding a ClassicsHeader and a footer line where missing. */
    private void setUp() {
        if (mFooter != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) mHeader = (RefreshHeader) child;
            else if (mContent == null) mContent = child;
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeader.getView().setVisibility(GONE);
        if (mContent != null) {
            mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        mFooter = new TextView(getContext());
        int pad = mTriggerDistance / 4;
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        setUp();
        return mHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mLoadMoreWhenNotFull = enabled;
        return this;
    }

    /** Shows the header and calls the refresh listener once the current work on the main thread is done. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        startRefresh();
        return true;
    }

    /**
     * The library's autoRefresh first animates the header open before calling onRefresh; here the
     * header just appears and the listener runs on the next main-thread turn.
     */
    private void startRefresh() {
        setUp();
        mRefreshing = true;
        mHeader.onStateChanged(3);
        mHeader.getView().setVisibility(VISIBLE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    private void startLoadMore() {
        setUp();
        mLoading = true;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading && mLoadMoreListener != null) mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onStateChanged(4);
        }
        if (mHeader != null) mHeader.getView().setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        if (mFooter != null) mFooter.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    private boolean contentAtStart() {
        return mContent == null || !mContent.canScrollVertically(-1);
    }

    private boolean contentAtEnd() {
        return mContent == null || !mContent.canScrollVertically(1);
    }

    private boolean loadMoreAllowed() {
        if (!mEnableLoadMore || mRefreshing || mLoading) return false;
        boolean full = mContent != null && (mContent.canScrollVertically(-1) || mContent.canScrollVertically(1));
        return mLoadMoreWhenNotFull || full;
    }

    /** Shown instead of loading when the list said it has nothing more. */
    private void showNoMoreData() {
        mFooter.setText("没有更多数据了");
        mFooter.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        setUp();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMovedUp = false;
                if (!mLoading) mFooter.setVisibility(GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY - ev.getY() > mTouchSlop) mMovedUp = true;
                break;
            // Load more fires only when a finger lifts; the library, with its default auto load
            // more, also fires once the list scrolls to its end on its own, as after a fling.
            case MotionEvent.ACTION_UP:
                // A drag that leaves the content at its end asks for more.
                if (mPulling == NONE && mMovedUp && contentAtEnd() && loadMoreAllowed()) {
                    boolean handled = super.dispatchTouchEvent(ev);
                    if (mNoMoreData) showNoMoreData();
                    else startLoadMore();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && contentAtStart()) mPulling = START;
                    else if (dy < 0 && contentAtEnd() && loadMoreAllowed()) mPulling = END;
                }
                break;
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == NONE) return super.onTouchEvent(ev);
        boolean far = Math.abs(ev.getY() - mDownY) >= mTriggerDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPulling == START) {
                    mHeader.onStateChanged(far ? 2 : 1);
                    mHeader.getView().setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int pulling = mPulling;
                mPulling = NONE;
                if (pulling == START) {
                    if (far) startRefresh();
                    else mHeader.getView().setVisibility(GONE);
                } else if (far) {
                    if (mNoMoreData) showNoMoreData();
                    else startLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling == START) mHeader.getView().setVisibility(GONE);
                mPulling = NONE;
                return true;
        }
        return true;
    }
}
