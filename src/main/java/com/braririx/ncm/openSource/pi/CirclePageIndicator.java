/*
 * Draws a row of evenly spaced dots, one per page of the attached ViewPager's adapter, and fills
 * the dot whose index equals mCurrentPage. The indicator adds itself to the pager as a page-change
 * listener. onPageSelected then updates mCurrentPage and redraws, and each of the three callbacks
 * is forwarded to the listener given to setOnPageChangeListener, if there is one. setCurrentItem
 * moves the pager and the filled dot together. notifyDataSetChanged only redraws, because the page
 * count is read from the adapter on every draw.
 */
package com.braririx.ncm.openSource.pi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of a ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels is 3 dp scaled by screen density, so it is 9 px at density 3.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(Color.LTGRAY);
        mPaintFill.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing pager or adapter counts as zero pages, so nothing is drawn.
        int count = mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float step = mRadius * 3;
        // Centres the row of dot centres in the view. With radius 9 the step is 27; three dots in
        // a 200 px wide view give left = (200 - 54) / 2 = 73, so the centres fall at 73, 100 and
        // 127.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for one dot's diameter plus top and bottom
        // padding plus one pixel, cut to int.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the pager that is already attached changes nothing, so the listener is not added
        // twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the previous pager so that pager no longer moves these dots.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Calls the pager directly, so setViewPager must have run first.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
