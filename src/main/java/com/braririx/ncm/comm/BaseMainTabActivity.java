package com.braririx.ncm.comm;

import android.support.v4.app.Fragment;

import com.braririx.ncm.muta.keyboard.KeyboardView;

/**
 * What the tab pages and their view holders use of the shell that hosts them, whichever shell it
 * is (MainTab_twoActivity, or the old MainTabActivity).
 */
public abstract class BaseMainTabActivity extends BaseActivity {
    public KeyboardView mKeyboardView;

    public abstract Fragment getCurFragment();

    public abstract void checkNewsFragment(int itemFragmentType, int toparticlecount);

    public abstract void checkNewsFragment(String tag, int toparticlecount);

    public abstract void checkMyStockTab(int itemFragmentType);

    public abstract void checkDiagnoseStockTab();

    public abstract void checkMarketTab();
}
