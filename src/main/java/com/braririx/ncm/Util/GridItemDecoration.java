/*
 * Spaces and paints dividers between RecyclerView items. getItemOffsets reserves room below or to
 * the right of each child equal to the divider's intrinsic size, and onDraw paints the divider
 * into that room. Both read the same mDivider and orientation, so nothing is reserved or drawn
 * until setDrawable supplies a drawable. Any orientation other than 1 is handled as horizontal.
 */
package com.braririx.ncm.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable below each row of a vertical list (orientation 1) or to the right of
 * each item of a horizontal one (orientation 0).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mDivider;

    /**
     * The context is not kept; only the orientation is.
     */
    public GridItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are visited, so dividers follow the laid-out items, and the last
        // item gets one too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 1) {
                int top = child.getBottom();
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == 1) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
