/*
 * Wraps a PopupWindow that is sized to its content and shown below an anchor view. The builder
 * only collects the content view, and create passes it to the private constructor. Use it as new
 * PopupWindowBuilder(activity).setView(v).create().showAsDropDown(anchor, 0, 0), and close it
 * later with dissmiss.
 */
package com.braririx.ncm.comm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down popup around a content view, built with {@link PopupWindowBuilder}.
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(View contentView) {
        // The last argument makes the window focusable, so it takes focus and key input while
        // shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Returns this so the popup can be kept for a later dissmiss call in the same statement that
     * shows it.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mContentView;

        public PopupWindowBuilder(Activity activity) {
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        /**
         * The view set last wins. If setView was never called, the popup is built around a null
         * content view.
         */
        public CustomPopWindow create() {
            return new CustomPopWindow(mContentView);
        }
    }
}
