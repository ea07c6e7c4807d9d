/*
 * Covers two legacy trade screens that list rows in a PullToRefreshHVListView.
 * SimulationTradeActivity is built without extras and is expected to settle on account 90001 with
 * two holding rows. OrderHistoryActivity is given only an accid extra and lists that account's two
 * fills.
 */
package com.braririx.ncm.trade.activity;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.trade.StockTradeHistory;
import com.braririx.ncm.trade.TradeTesting;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * T7: the legacy screen shows the first adviser account of the agent with its holdings; the legacy
 * order history pages the fills of an account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SimulationTradeActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void firstAccountWithItsHoldings() throws Exception {
        SimulationTradeActivity a = Robolectric.buildActivity(SimulationTradeActivity.class).setup().get();
        ListView list = ((PullToRefreshHVListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        // Both conditions are polled together, so the row count is checked only once the expected
        // account is chosen.
        assertTrue(StubServerRule.waitFor(() -> "90001".equals(a.getAccId()) && TradeTesting.rows(list) == 2, 15));
    }

    @Test
    public void fillsOfAnAccount() throws Exception {
        // putExtra returns the same intent, so the extra is chained onto the constructor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class).putExtra("accid", "80001");
        OrderHistoryActivity h = Robolectric.buildActivity(OrderHistoryActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshHVListView) h.findViewById(R.id.cv_ptr)).getRefreshableView();
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 2, 15));
        // Header count plus 1 is the second data row; with the newest fill first, that is the
        // older of the two.
        StockTradeHistory oldest = (StockTradeHistory) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals("600000", oldest.mStockCode);
        // mDealQty is a float, so it is compared within 0.01.
        assertEquals(2000f, oldest.mDealQty, 0.01f);
    }
}
