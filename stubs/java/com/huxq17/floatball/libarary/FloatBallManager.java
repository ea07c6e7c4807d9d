// Stand-in for the float-ball library's FloatBallManager: a draggable ball over an activity's content that reports clicks.
package com.huxq17.floatball.libarary;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huxq17.floatball.libarary.floatball.FloatBallCfg;

public class FloatBallManager {
    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private final Activity activity;
    private final FloatBallCfg cfg;
    private ImageView ball;
    private OnFloatBallClickListener listener;

    public FloatBallManager(Activity activity, FloatBallCfg cfg) {
        this.activity = activity;
        this.cfg = cfg;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    /** Adds the ball to the activity's content at the configured edge position, or shows it again. */
    public void show() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (ball == null) {
            ball = new ImageView(activity);
            ball.setImageDrawable(cfg.mIcon);
            ball.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ball.setOnTouchListener(new DragListener());
            ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFloatBallClick();
                    }
                }
            });
        }
        if (ball.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cfg.mSize, cfg.mSize, gravity(cfg.mGravity));
            content.addView(ball, lp);
        }
        ball.setVisibility(View.VISIBLE);
        ball.bringToFront();
    }

    public void hide() {
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
    }

    private static int gravity(FloatBallCfg.Gravity g) {
        int h = g.name().startsWith("LEFT") ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT;
        int v = g.name().endsWith("TOP") ? android.view.Gravity.TOP
                : g.name().endsWith("BOTTOM") ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER_VERTICAL;
        return h | v;
    }

    /** Moves the ball with the finger; a touch that does not move is left to the click listener. */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY, startTx, startTy;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startTx = v.getTranslationX();
                    startTy = v.getTranslationY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - downX;
                    float dy = e.getRawY() - downY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true;
                        v.setTranslationX(startTx + dx);
                        v.setTranslationY(startTy + dy);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A dragged ball stays exactly where it is released here, while the library's
                    // ball slides to the nearest side edge afterwards.
                    if (dragging) {
                        v.setPressed(false);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
