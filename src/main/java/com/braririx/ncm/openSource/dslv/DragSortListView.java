/*
 * Lets rows be reordered by dragging. A gesture detector watches every touch, a long press records
 * the row under the finger in mFrom, and while mFrom is set the list takes over the touch stream.
 * Moves update mTo and notify the drag listener, lifting the finger reports a real move to the
 * drop listener, and both lift and cancel clear the drag state.
 */
package com.braririx.ncm.openSource.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows can be moved: a long press picks a row up, moving reports the row under the
 * finger to the DragListener, and lifting the finger over another row reports the move to the
 * DropListener (which reorders the adapter).
 */
public class DragSortListView extends ListView {

    public interface DragListener {
        void drag(int from, int to);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    private boolean mDragEnabled = true;
    private DragListener mDragListener;
    private DropListener mDropListener;
    /**
     * INVALID_POSITION in mFrom means no drag is in progress; mTo holds the last row reported.
     */
    private int mFrom = INVALID_POSITION;
    private int mTo = INVALID_POSITION;
    private final GestureDetector mDetector;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mDragEnabled) {
                    mFrom = pointToPosition((int) e.getX(), (int) e.getY());
                    mTo = mFrom;
                }
            }
        });
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /** Moves the checked states of the rows from..to along with a row moved from from to to. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        // The checked array is null when the list has no choice mode, and a move onto the same row
        // changes nothing.
        if (checked == null || from == to) {
            return;
        }
        // Shifts the flags toward from by one and puts the moved row's flag at to. For example,
        // from 1 to 3 copies row 2's flag to 1, row 3's to 2, then row 1's old flag to 3.
        boolean moved = checked.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, checked.get(i + step));
        }
        setItemChecked(to, moved);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        // Once a long press starts a drag, intercepting keeps the rest of the gesture from the row
        // views so it reaches onTouchEvent.
        return mFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        if (mFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (position != INVALID_POSITION && position != mTo) {
                    mTo = position;
                    if (mDragListener != null) {
                        mDragListener.drag(mFrom, mTo);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting outside any row keeps the last row reached during the move.
                if (position != INVALID_POSITION) {
                    mTo = position;
                }
                if (mTo != mFrom && mDropListener != null) {
                    mDropListener.drop(mFrom, mTo);
                }
                mFrom = mTo = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                mFrom = mTo = INVALID_POSITION;
                break;
        }
        return true;
    }
}
