package com.braririx.ncm.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Slider puzzle: a gap sits at a random place on the strip and the piece starts at the left; the
 * caller moves the piece (setUnitMoveDistance, with getAverageDistance per step of its SeekBar) and
 * then asks testPuzzle, which reports onSuccess when the piece covers the gap closely enough.
 */
public class DouYuView extends View {
    public interface onPuzzleListener {
        void onSuccess();

        void onFail();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private onPuzzleListener mListener;
    private float mGapLeft = -1;
    private float mMoved;

    public DouYuView(Context context) {
        super(context);
    }

    public DouYuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / 2;
        setMeasuredDimension(width, height);
    }

    private float pieceSize() {
        return Math.max(1, getHeight() / 3f);
    }

    /** The gap's left edge, placed at random in the right part of the strip on first use. */
    private float gapLeft() {
        if (mGapLeft < 0 && getWidth() > 0) {
            float room = getWidth() - 2 * pieceSize();
            mGapLeft = pieceSize() + mRandom.nextFloat() * Math.max(0, room);
        }
        return mGapLeft;
    }

    /** How far the piece moves per step when the slider has max steps. */
    public float getAverageDistance(int max) {
        return max <= 0 ? 0 : (getWidth() - pieceSize()) / max;
    }

    public void setUnitMoveDistance(float distance) {
        mMoved = Math.max(0, Math.min(distance, getWidth() - pieceSize()));
        invalidate();
    }

    public void setPuzzleListener(onPuzzleListener listener) {
        mListener = listener;
    }

    /** Success when the piece is within a tenth of its size of the gap; a failure puts it back. */
    public void testPuzzle() {
        boolean ok = gapLeft() >= 0 && Math.abs(mMoved - gapLeft()) <= pieceSize() / 10f + 2;
        if (ok) {
            if (mListener != null) mListener.onSuccess();
        } else {
            mMoved = 0;
            invalidate();
            if (mListener != null) mListener.onFail();
        }
    }

    /** A new gap and the piece back at the start. */
    public void reSet() {
        mGapLeft = -1;
        mMoved = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = pieceSize();
        float top = (getHeight() - size) / 2;
        mPaint.setColor(Color.rgb(0x5b, 0x8c, 0xd6));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.argb(0x99, 0, 0, 0));
        canvas.drawRect(gapLeft(), top, gapLeft() + size, top + size, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mMoved, top, mMoved + size, top + size, mPaint);
    }
}
