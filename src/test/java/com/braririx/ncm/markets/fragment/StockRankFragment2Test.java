/*
 * Hosts StockRankFragment2 in MainTabActivity and pulls up repeatedly until the list says there is
 * no more data. Each pull waits for the footer to hide, meaning that load finished, before the
 * next one. The loop stops early once the latest toast shows the end text, and the final assertion
 * requires that toast to have appeared within ten pulls.
 */
package com.braririx.ncm.markets.fragment;

import android.view.View;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MainTabActivity;
import com.braririx.ncm.markets.QuoteLogin;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranked list of all stocks (TCP 15252) in pages of 20: a pull-up past the last row says so and ends. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockRankFragment2Test {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void pullUpAfterTheEndStopsLoading() throws Exception {
        QuoteLogin.logIn();
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        StockRankFragment2 f = StockRankFragment2.newInstance('A', 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        PullToRefreshListView ptr = f.getView().findViewById(R.id.cv_ptr);
        // Child 2 of the pull-to-refresh view is taken as the loading footer; the index depends on
        // that library's child order.
        View footer = ptr.getChildAt(2);
        assertTrue(StubServerRule.waitFor(() -> ptr.getRefreshableView().getCount() > 0, 10));

        // Ten pulls bound the loop: with pages of 20 this allows up to 200 further rows before the
        // assertion below fails.
        for (int pulls = 0; pulls < 10 && !"没有更多的数据".equals(ShadowToast.getTextOfLatestToast()); pulls++) {
            StubServerRule.pullUp(ptr);
            // Waiting for the footer to be GONE keeps a pull from overlapping an unfinished load.
            assertTrue(StubServerRule.waitFor(() -> footer.getVisibility() == View.GONE, 10));
        }
        assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());
    }
}
