/*
 * Collects a finger signature. onCreate builds the whole layout in code: a drawing view half the
 * screen high above two equal-width buttons. PaintView accumulates every stroke into a single Path
 * and records whether anything was drawn. The confirm button checks that flag, renders the view
 * into a bitmap, passes it to the listener and dismisses the dialog. Clearing resets both the path
 * and the flag.
 */
package com.braririx.ncm.aview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * A pad for a handwritten signature: draw with a finger, "清除" starts again, "确定" hands the
 * drawing as a Bitmap to the listener and closes the pad. Nothing drawn: the pad stays open.
 */
public class WritePadDialog extends Dialog {
    private final WriteDialogListener mListener;
    private PaintView mPaintView;

    public WritePadDialog(Context context, WriteDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title must happen before setContentView below, because the platform rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // The drawing area gets half the screen height. For example, a 1920-pixel-tall display
        // gives a pad 960 pixels high.
        int height = context.getResources().getDisplayMetrics().heightPixels / 2;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mPaintView = new PaintView(context);
        root.addView(mPaintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout buttons = new LinearLayout(context);
        Button clear = new Button(context);
        clear.setText("清除");
        Button ok = new Button(context);
        ok.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row evenly, so each button takes half
        // the width.
        buttons.addView(clear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaintView.clear();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check stops a blank bitmap from reaching the listener. A toast is
                // shown and the pad stays open.
                if (mPaintView.isEmpty()) {
                    Toast.makeText(getContext(), "请先签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is taken before dismiss so the view still has its laid-out size.
                mListener.onPaintDone(mPaintView.getBitmap());
                dismiss();
            }
        });
    }

    /** The drawing surface: strokes in black on white. */
    static class PaintView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * Starts true and is set false only by a move or lift event. A bare touch-down that is
         * never followed by one of those leaves the pad counted as empty.
         */
        private boolean mEmpty = true;

        PaintView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Repaints the white background each time, so the bitmap from getBitmap has an opaque
            // white backdrop behind the black strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new sub-path at the touch point without erasing earlier strokes, so
                    // separate strokes all stay on the same Path.
                    mPath.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // A lift also draws a line to its point, so a single tap, which is a down and then
                // an up at the same spot, marks the pad as used.
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(event.getX(), event.getY());
                    mEmpty = false;
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and cause no redraw.
                    return false;
            }
            // Requests a redraw so the new segment appears while the finger is still moving.
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return mEmpty;
        }

        void clear() {
            mPath.reset();
            mEmpty = true;
            invalidate();
        }

        Bitmap getBitmap() {
            // Bitmap.createBitmap throws for a zero width or height, so a view that is not laid
            // out yet still yields a 1x1 bitmap.
            int w = Math.max(getWidth(), 1);
            int h = Math.max(getHeight(), 1);
            // ARGB_8888 uses four bytes per pixel, so a 1080x960 pad takes about 4.1 MB.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // draw() runs onDraw into the bitmap's canvas, so the result is the white background
            // plus all strokes.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
