/*
 * Shows either a centered spinner or a centered message over a white background, chosen by
 * setErrorType. The constructor calls setErrorType, so a new layout starts in the loading state.
 * The whole layout is clickable. Taps go to the listener set by setOnLayoutClickListener, except
 * while loading, so a retry handler does not fire during a load.
 */
package com.braririx.ncm.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads, fails or is empty. Error types: 1 network error, 2 loading,
 * 3 and 5 no data, 4 hidden.
 */
public class EmptyLayout extends FrameLayout {
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;
    private static final int NO_RESULT = 5;

    private ProgressBar mProgress;
    private TextView mMessage;
    /**
     * Starts as loading; callers read it back through getErrorState.
     */
    private int mErrorState = NETWORK_LOADING;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#999999"));
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mErrorState != NETWORK_LOADING) {
                    mListener.onClick(v);
                }
            }
        });
        setErrorType(NETWORK_LOADING);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void setErrorType(int type) {
        mErrorState = type;
        // Type 4 hides the whole layout with GONE, and any other value shows it. The spinner shows
        // for type 2, and the message shows for every other type.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mProgress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        mMessage.setVisibility(type == NETWORK_LOADING ? GONE : VISIBLE);
        // Only types 1, 3 and 5 set text; any other value keeps whatever message was shown before.
        if (type == NETWORK_ERROR) {
            mMessage.setText("网络错误，点击重新加载");
        } else if (type == NODATA || type == NO_RESULT) {
            mMessage.setText("暂无数据");
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
