/*
 * Builds a vertical list in code: a grey title line, then one dark line per item in the given
 * order, then a bottom line that dismisses the pop-up. Each item line holds its own index and
 * passes it to the listener inside a one-element list. The pop-up stays open after a choice.
 * setTagTxt and setButtomTxt return this, so they can be chained before showPop.
 */
package com.braririx.ncm.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of choices under a title with a cancel line at the bottom; a tap on a choice
 * reports its position (the callers use single-choice mode, 1).
 */
public class PopupWindowCheckChoose extends PopupWindow {

    public interface OnEventLisenter {
        void onSubmmit(List<Integer> positionList);
    }

    private final Activity mActivity;
    private final TextView mTvTag;
    private final TextView mTvButtom;
    private int mChoiceMode = 1;
    private OnEventLisenter mLisenter;

    public PopupWindowCheckChoose(Activity activity, ArrayList<String> items) {
        super(activity);
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTvTag = line(Color.GRAY);
        root.addView(mTvTag);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index, so each line's click listener keeps its own
            // position.
            final int position = i;
            TextView tv = line(Color.DKGRAY);
            tv.setText(items.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(position);
                }
            });
            root.addView(tv);
        }
        mTvButtom = line(Color.DKGRAY);
        mTvButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mTvButtom);
        setContentView(root);
        // Full window width, and height that fits the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside the pop-up dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView line(int color) {
        TextView tv = new TextView(mActivity);
        // 12 dp converted to pixels, which is 36 px at density 3, used as padding on all four
        // sides of every line.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mActivity.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        return tv;
    }

    private void choose(int position) {
        // With no listener a tap does nothing. Otherwise a new list is built for each tap, so the
        // listener may keep it.
        if (mLisenter != null) {
            List<Integer> positions = new ArrayList<>();
            positions.add(position);
            mLisenter.onSubmmit(positions);
        }
    }

    public PopupWindowCheckChoose setTagTxt(String text) {
        mTvTag.setText(text);
        return this;
    }

    public PopupWindowCheckChoose setButtomTxt(String text) {
        mTvButtom.setText(text);
        return this;
    }

    /** 1 single choice. */
    public void setChoiceMode(int mode) {
        mChoiceMode = mode;
    }

    public void setOnEventLisenter(OnEventLisenter lisenter) {
        mLisenter = lisenter;
    }

    /** Shows the list at the bottom of the window the anchor is in. */
    public void showPop(TextView anchor) {
        // The root view with bottom gravity and zero offsets places the list at the bottom edge of
        // the window, wherever the anchor itself sits.
        showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
