// Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical frame (status line, inner view, status line) that turns a pull at either end into refresh callbacks.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean allowsEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    /**
     * The release threshold is a fixed 48 dp here, while the library takes it from the measured
     * size of its header or footer loading layout.
     */
    private final int mTriggerDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mListener;
    private OnRefreshListener2<T> mListener2;
    private boolean mRefreshing;
    private float mDownX, mDownY;
    private int mPulling = NONE;
    private boolean mMovedUp;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeader = statusLine(context);
        mFooter = statusLine(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView statusLine(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    /** Creates the view that is scrolled and refreshed. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the inner view shows its first content, so a downward pull means refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the inner view shows its last content, so an upward pull means load more. */
    protected abstract boolean isReadyForPullEnd();

    /** Children declared in XML go into the inner view (used by the scroll view variant). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Here a list or a non-group inner view gets the child added to this frame instead, while
        // the library passes the child to any group inner view and throws for a non-group one.
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AbsListView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
        mListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener2 = listener;
        mListener = null;
    }

    /** Ends the running refresh and hides its status line. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(int from) {
        if (mRefreshing) return;
        mRefreshing = true;
        mPulling = NONE;
        TextView line = from == START ? mHeader : mFooter;
        // These status texts are fixed strings here, while the library takes its labels from
        // string resources and shows them in animated loading layouts.
        line.setText(from == START ? "正在刷新..." : "正在加载...");
        line.setVisibility(VISIBLE);
        (from == START ? mFooter : mHeader).setVisibility(GONE);
        if (mListener != null) {
            mListener.onRefresh(this);
        } else if (mListener2 != null) {
            if (from == START) mListener2.onPullDownToRefresh(this);
            else mListener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watches every gesture, also those the inner view handles itself: an upward drag that
        // leaves the inner view at its end asks for more, like a pull from the end.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMovedUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY - ev.getY() > mTouchSlop) mMovedUp = true;
                break;
            case MotionEvent.ACTION_UP:
                // Starting a load when the finger lifts after an upward drag is this stub's own
                // rule; the library starts a refresh from the end only after a pull past its
                // footer.
                if (mPulling == NONE && mMovedUp && !mRefreshing && mMode.allowsEnd() && isReadyForPullEnd()) {
                    boolean handled = super.dispatchTouchEvent(ev);
                    startRefresh(END);
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) mPulling = START;
                    else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) mPulling = END;
                }
                break;
        }
        return mPulling != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == NONE) return super.onTouchEvent(ev);
        float distance = Math.abs(ev.getY() - mDownY);
        TextView line = mPulling == START ? mHeader : mFooter;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                line.setText(distance >= mTriggerDistance ? "松开刷新" : (mPulling == START ? "下拉刷新" : "上拉加载"));
                line.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= mTriggerDistance) {
                    startRefresh(mPulling);
                } else {
                    line.setVisibility(GONE);
                }
                mPulling = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                line.setVisibility(GONE);
                mPulling = NONE;
                return true;
        }
        return true;
    }

    static boolean listAtStart(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) return true;
        if (list.getFirstVisiblePosition() > 0) return false;
        View first = list.getChildAt(0);
        return first == null || first.getTop() >= list.getPaddingTop();
    }

    static boolean listAtEnd(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) return true;
        int lastIndex = list.getCount() - 1;
        if (list.getLastVisiblePosition() < lastIndex) return false;
        View last = list.getChildAt(lastIndex - list.getFirstVisiblePosition());
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
