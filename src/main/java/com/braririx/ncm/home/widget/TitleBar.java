/*
 * Builds a white title bar in code from three children placed by RelativeLayout rules: a back text
 * pinned left, a title centered in the whole bar, and an icon pinned right. The icon stays GONE
 * until setIcon gets a nonzero resource. Each setter changes only the text, color, visibility or
 * click listener of one child, so the setters can be called in any order after construction.
 */
package com.braririx.ncm.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen title with a text button on the left and an optional icon button on the right.
 */
public class TitleBar extends RelativeLayout {
    private TextView mBackText;
    private TextView mTitleText;
    private ImageView mIcon;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 48 dp height serves as the bar's minimum height, the height of the back and title
        // texts, and both sides of the square icon cell.
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        mBackText = new TextView(context);
        mBackText.setText("返回");
        mBackText.setTextColor(Color.parseColor("#333333"));
        mBackText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBackText.setGravity(Gravity.CENTER_VERTICAL);
        mBackText.setPadding(dp(15), 0, dp(15), 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackText, backParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#333333"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The title is centered against the bar itself, not between the side views, so it stays in
        // the middle whatever the back text's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mIcon = new ImageView(context);
        // CENTER scaling draws the image at its own size in the middle of the cell, without
        // scaling it.
        mIcon.setScaleType(ImageView.ScaleType.CENTER);
        mIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(height, height);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mIcon, iconParams);
    }

    /**
     * Converts dp to pixels with the screen's display metrics and truncates toward zero; at
     * density 1.5, dp(15) gives 22.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setBackString(String text) {
        mBackText.setText(text);
    }

    public void setBackColor(int color) {
        mBackText.setTextColor(color);
    }

    public void setBackTextShow(boolean show) {
        mBackText.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBackTextOnClickListener(View.OnClickListener listener) {
        mBackText.setOnClickListener(listener);
    }

    /**
     * 0 hides the icon.
     */
    public void setIcon(int resId) {
        if (resId == 0) {
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setImageResource(resId);
            mIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconOnClickListener(View.OnClickListener listener) {
        mIcon.setOnClickListener(listener);
    }
}
