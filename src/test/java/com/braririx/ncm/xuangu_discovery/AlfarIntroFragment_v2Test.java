/*
 * Reaches the Discover tab through the main tabs activity. It checks that the tab's fragment fills
 * the sell, buy and best-choice lists and three robot cards, then that the refresh button loads
 * the lists again with the robot count unchanged. The list checks match the ones in the standalone
 * AI page test, but they run on the fragment's view.
 */
package com.braririx.ncm.xuangu_discovery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * D1 from the shell: the Discover tab fills its robots, sell, buy and best-choice lists from what
 * the server ranks; 刷新 loads them afresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlfarIntroFragment_v2Test {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * This is the same wait as the activity test's helper, except that it searches a fragment's
     * root view.
     */
    private static boolean filled(View root, int listId, int rows) throws InterruptedException {
        ListView list = root.findViewById(listId);
        return StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 15);
    }

    @Test
    public void discoverTabChainsTheLists() throws Exception {
        // This value is stored before the main tabs are built, as the other tab tests also do.
        new SharedPreferencesTool(RuntimeEnvironment.getApplication()).save_zc("true");
        MainTab_twoActivity a = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        a.findViewById(R.id.rb_discovery).performClick();
        // Runs the main looper's pending work, such as the tab switch, before the current fragment
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(a.getCurFragment() instanceof AlfarIntroFragment_v2);
        View tab = a.getCurFragment().getView();
        assertTrue("sell", filled(tab, R.id.sym_list, 5));
        assertTrue("buy", filled(tab, R.id.lv_buy, 10));
        assertTrue("best", filled(tab, R.id.ZY_list, 6));
        RecyclerView robots = tab.findViewById(R.id.recyclerView_robot);
        // Three robot cards are expected from the server's robot data.
        assertTrue(StubServerRule.waitFor(() -> robots.getAdapter().getItemCount() == 3, 15));

        // 刷新 runs the chain again: the robots are replaced, not added again
        ListView best = tab.findViewById(R.id.ZY_list);
        // The old adapter object is kept, so the refresh can be detected by a new adapter being
        // set rather than by a row count that stays at 6.
        Object before = best.getAdapter();
        tab.findViewById(R.id.refresh_bt).performClick();
        assertTrue(StubServerRule.waitFor(() -> best.getAdapter() != before, 20));
        // This is read after the best list has changed. A count of 6 would mean the robots were
        // added a second time.
        assertEquals(3, robots.getAdapter().getItemCount());
    }
}
