/*
 * Adds a title bar above the tab strip by hooking onBindViewBefore, which runs once the root
 * exists and before the pager is filled.
 */
package com.braririx.ncm.home.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braririx.ncm.home.widget.TitleBar;

/**
 * The tab pager under a title bar. The title comes from getTitleRes, or from getTitleString when
 * that is 0.
 */
public abstract class BaseViewPagerWithTitleFragment extends BaseViewPagerFragment {
    protected TitleBar mTitleBar;

    /**
     * The bar is inserted at index 0 so it sits above the tab strip that the parent added first.
     */
    @Override
    protected void onBindViewBefore(View root) {
        super.onBindViewBefore(root);
        mTitleBar = new TitleBar(mContext);
        mTitleBar.setTitle(getTitleRes() != 0 ? getString(getTitleRes()) : getTitleString());
        // Whether the back text shows is left to the subclass; its click finishes the activity
        // unless getBackTextClickListener is overridden.
        mTitleBar.setBackTextShow(getBackTextShow());
        mTitleBar.setBackTextOnClickListener(getBackTextClickListener());
        ((ViewGroup) root).addView(mTitleBar, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    protected abstract int getTitleRes();

    protected abstract String getTitleString();

    protected abstract boolean getBackTextShow();

    protected View.OnClickListener getBackTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        };
    }
}
