/*
 * Test helper that acts on whatever dialog Robolectric recorded last. draw sends a touch down,
 * move and up to the first view whose class simple name is PaintView, and press clicks the first
 * Button whose text matches. Both search the dialog's decor view through find, so a dialog must
 * already be showing when either is called.
 */
package com.braririx.ncm.aview;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

/** Draws a stroke on the open signature pad (WritePadDialog) and presses one of its buttons. */
public final class Signing {
    private Signing() {}

    public static void draw() {
        View pad = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PaintView", null);
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and are spaced 10 ms apart, so together they form
        // one gesture from (10,10) through (60,40) to (120,30).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    public static void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), "Button", text).performClick();
    }

    /**
     * Matches on the runtime class's simple name, so a subclass with another name is passed over.
     * A null text matches any view of that name, while a non-null text needs a Button with equal
     * text. The search is depth first and returns the first hit, or null, in which case the
     * callers fail with a NullPointerException.
     */
    private static View find(View v, String simpleName, String text) {
        if (v.getClass().getSimpleName().equals(simpleName)
                && (text == null || (v instanceof Button && text.contentEquals(((Button) v).getText())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), simpleName, text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
