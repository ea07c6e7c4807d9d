/*
 * Base screen for the app. On create it loads the MPreferences instance, turns on a translucent
 * status bar from KitKat onward, and registers for a private shutdown broadcast that finishes the
 * screen. Resume and pause track whether the screen is in front and publish it as the static
 * curContext, which destroy clears again only if it still points here. Subclasses must call
 * super.onCreate before using mPreferences, because the UID getters read it.
 */
package com.braririx.ncm.comm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.braririx.ncm.Util.MPreferences;

public class BaseActivity extends AppCompatActivity {
    /**
     * Any broadcast with this action finishes every screen derived from this class that is still
     * registered.
     */
    private static final String ACTION_SHUTDOWN = "com.braririx.ncm.comm.shutdown";

    /**
     * The screen in front, or null when none is; TCPDataService starts the login screen from it.
     */
    public static Activity curContext;

    public MPreferences mPreferences;

    /**
     * True when the status bar is drawn over the content, so screens add its height on top.
     */
    protected boolean mTranslucent;

    private boolean mPageResumed;

    private BroadcastReceiver mShutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = MPreferences.getInstance(this);
        // KITKAT is API 19. On older systems the flag is not set and screens add no status-bar
        // padding.
        mTranslucent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (mTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mShutdownReceiver, new IntentFilter(ACTION_SHUTDOWN));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageResumed = true;
        // Set on every resume, so the field follows whichever screen came to the front last.
        curContext = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPageResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mShutdownReceiver);
        // The check keeps a screen that is destroyed after another screen has resumed from wiping
        // that newer screen's reference.
        if (curContext == this) {
            curContext = null;
        }
    }

    public boolean isPageResumed() {
        return mPageResumed;
    }

    protected void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public int getStatusBarHeight() {
        // Looks up the system's own status_bar_height dimension. An id of 0 means it was not
        // found, and the height is then reported as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Key of the user's own stocks in the my-stock table.
     */
    public String getUID() {
        // The defaults "-1" here and "-2" in getHistoryUID differ, so before any ids are stored
        // the user's stocks and the search history still use separate keys.
        return mPreferences.getString("uid", "-1");
    }

    /**
     * Key of the search history in the my-stock table.
     */
    public String getHistoryUID() {
        return mPreferences.getString("historyuid", "-2");
    }

    public void hideInputMethod(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally. The token must belong to a window of this
        // activity for the call to take effect.
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public void showInputMethod(Activity activity, View view) {
        // The view is focused first because the soft keyboard attaches to the focused view.
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
