// Stand-in for the ImmersionBar library's ImmersionBar: collects status/navigation bar settings for an activity and applies them to its window on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mTransparent;
    private boolean mHideStatus, mHideNavigation;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentBar() {
        mTransparent = true;
        return this;
    }

    /**
     * Repeated calls add up here; in the library the last call replaces the earlier one.
     */
    public ImmersionBar hideBar(BarHide barHide) {
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) mHideStatus = true;
        if (barHide == BarHide.FLAG_HIDE_NAVIGATION_BAR) mHideNavigation = true;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (window == null) return;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Below Lollipop this does nothing; the library sets translucent bar flags on KitKat.
        if (mTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (mHideStatus) flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (mHideNavigation) flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
