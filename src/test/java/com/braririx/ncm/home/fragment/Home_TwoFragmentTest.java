/*
 * Checks that the second home page variant fills itself from the server once it is shown inside
 * MainTab_twoActivity in place of the current tab. The test stores a level of 600, builds the
 * shell, swaps the current fragment for a new Home_TwoFragment, and then waits until the column
 * grid, the column articles and the news list each hold at least one row.
 */
package com.braririx.ncm.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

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
 * H11: the second home page variant, shown in the app's shell, fills its opinion columns, their
 * articles and the news from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Home_TwoFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void fillsColumnsArticlesAndNews() throws Exception {
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        // a seeded user after login: the free product
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setString("Level_Version", "600");
        MainTab_twoActivity activity = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        Home_TwoFragment fragment = Home_TwoFragment.newInstance();
        // Letting the main looper drain first means the shell's own startup work is finished
        // before its current fragment is hidden. Otherwise getCurFragment could still be changing
        // during the swap.
        ShadowLooper.idleMainLooper();
        // The current fragment is hidden and the new one added to ll_container in one transaction.
        // commitNow makes its view exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().hide(activity.getCurFragment()).add(R.id.ll_container, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        View root = fragment.getView();
        RecyclerView columns = root.findViewById(R.id.recyclerView_lm);
        ListView articles = root.findViewById(R.id.lm_nr_list);
        ListView news = root.findViewById(R.id.xwsd_ptr);
        // All three lists are loaded by separate requests, so only their combined non-empty state
        // within the timeout of 20 proves that the page finished loading.
        assertTrue(StubServerRule.waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getItemCount() > 0
                && articles.getAdapter() != null && articles.getAdapter().getCount() > 0
                && news.getAdapter() != null && news.getAdapter().getCount() > 0, 20));
    }
}
