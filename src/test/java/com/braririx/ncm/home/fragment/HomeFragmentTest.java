/*
 * Tests the old home fragment inside the app's main tab shell against the stub server. A flag and
 * the free product's level are saved first, then the shell is built. The home fragment replaces
 * the shell's current page in its container. The test waits until the shortcut pager and the
 * live-cast list both have adapters with content. The shortcuts come from the app setting and the
 * casts from the server.
 */
package com.braririx.ncm.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.Util.SharedPreferencesTool;
import com.braririx.ncm.comm.MainTab_twoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * H10: the old home page, shown in the app's shell, fills its banners and shortcut pages from the
 * app setting and its live casts from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeFragmentTest {
    /**
     * JUnit applies the stub-server rule around the test; waitFor polls both adapters.
     */
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void fillsShortcutsAndLiveCasts() throws Exception {
        // The flag is saved before the shell is built, so the shell reads it while starting.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        // a seeded user after login: the free product
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("Level_Version", "600");
        MainTab_twoActivity activity = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        HomeFragment fragment = HomeFragment.newInstance();
        // Idling lets the shell finish its own start-up work before its current fragment is
        // hidden.
        ShadowLooper.idleMainLooper();
        // The shell's current page is hidden and the home fragment added to the same container, so
        // the two do not overlap. commitNow makes its view available at once.
        activity.getSupportFragmentManager().beginTransaction().hide(activity.getCurFragment()).add(R.id.ll_container, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View root = fragment.getView();
        android.support.v4.view.ViewPager shortcuts = root.findViewById(R.id.vp_function);
        RecyclerView casts = root.findViewById(R.id.recyclerView);
        // An adapter may still be null when the wait begins, so each is checked for null before
        // its count.
        assertTrue(StubServerRule.waitFor(() -> shortcuts.getAdapter() != null && shortcuts.getAdapter().getCount() > 0
                && casts.getAdapter() != null && casts.getAdapter().getItemCount() > 0, 20));
    }
}
