/*
 * Builds its view in code: a vertical LinearLayout with the title bar on top and the subclass's
 * content layout filling the remaining height, then runs initWidget and initData on that root.
 * Once the root exists, a later onCreateView is left to the base class, so the title bar and
 * content are built once per fragment instance.
 */
package com.braririx.ncm.home.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braririx.ncm.home.widget.TitleBar;

/**
 * A fragment with a title bar above its content layout. The title comes from getTitleRes, or from
 * getTitleString when that is 0; the back text finishes the activity.
 */
public abstract class BaseTitleFragment extends BaseFragment {
    protected TitleBar mTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot != null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mInflater = inflater;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(mContext);
        mTitleBar.setTitle(getTitleRes() != 0 ? getString(getTitleRes()) : getTitleString());
        // An icon id of 0, the default, shows no icon.
        mTitleBar.setIcon(getIconRes());
        mTitleBar.setIconOnClickListener(getIconClickListener());
        mTitleBar.setBackTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Inflated with root as parent but not attached, so its layout params resolve for a
        // LinearLayout; height 0 with weight 1 makes it take all the space below the title bar.
        root.addView(inflater.inflate(getContentLayoutId(), root, false), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Assigned before initWidget and initData run, so both can reach the built root through
        // mRoot as well as through the argument.
        mRoot = root;
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    /**
     * Not used: the view is the title bar plus getContentLayoutId.
     */
    @Override
    protected int getLayoutId() {
        return getContentLayoutId();
    }

    protected abstract int getContentLayoutId();

    protected abstract int getTitleRes();

    protected abstract String getTitleString();

    /**
     * 0 shows no icon.
     */
    protected int getIconRes() {
        return 0;
    }

    protected View.OnClickListener getIconClickListener() {
        return null;
    }
}
