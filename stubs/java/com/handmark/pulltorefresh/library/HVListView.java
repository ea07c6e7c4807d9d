// Stand-in for the pull-to-refresh library's HVListView: a ListView whose rows' scrollable part (id mScrollViewId) moves sideways together with the header mListHead.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class HVListView extends ListView {

    /** The table head; its view with id mScrollViewId scrolls sideways with the rows. */
    public LinearLayout mListHead;
    /** Id of the sideways-scrolling part in the head and in each row. */
    public int mScrollViewId;

    private int mScrollOffset;
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mHorizontal;

    public HVListView(Context context) {
        this(context, null);
    }

    public HVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sideways travel, in pixels, used when the head's content width cannot tell it. */
    public void setScrollOffset(int offset) {
        mScrollOffset = offset;
    }

    /** Current sideways offset of the head, which rows copy when they are shown. */
    public int getHeadScrollX() {
        View head = headPart();
        return head == null ? 0 : head.getScrollX();
    }

    private View headPart() {
        if (mListHead == null) return null;
        View v = mScrollViewId != 0 ? mListHead.findViewById(mScrollViewId) : null;
        if (v == null && mListHead.getChildCount() > 1) v = mListHead.getChildAt(1);
        return v;
    }

    private int maxScroll(View part) {
        int overflow = 0;
        if (part instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) part;
            int right = 0;
            for (int i = 0; i < group.getChildCount(); i++) right = Math.max(right, group.getChildAt(i).getRight());
            overflow = right + group.getPaddingRight() - group.getWidth();
        }
        return overflow > 0 ? overflow : Math.max(0, mScrollOffset);
    }

    private void scrollAllTo(int x) {
        View head = headPart();
        if (head == null) return;
        x = Math.max(0, Math.min(x, maxScroll(head)));
        head.scrollTo(x, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View part = mScrollViewId != 0 ? row.findViewById(mScrollViewId) : null;
            if (part == null && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                part = ((ViewGroup) row).getChildAt(1);
            }
            if (part != null && part != head) part.scrollTo(x, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
                if (!mHorizontal && headPart() != null && dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    mLastX = ev.getX();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            mHorizontal = false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mHorizontal && headPart() != null) {
            float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop && dx > dy) {
                mHorizontal = true;
                mLastX = ev.getX();
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!mHorizontal) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                scrollAllTo(getHeadScrollX() + delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontal = false;
                break;
        }
        return true;
    }
}
