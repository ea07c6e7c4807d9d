/*
 * Works like the order history test, but for JYB_TradeHistoryActivity. Fills of account 80001 are
 * loaded for the default range. They are then loaded for a wider and a narrower range chosen with
 * JYB_OrderHistoryActivityTest.pick. Each range change is followed by polling the row count,
 * because reloads are asynchronous.
 */
package com.braririx.ncm.trade.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.HisTrade;
import com.braririx.ncm.trade.TradeTesting;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T6: the fill history lists the account's fills of the chosen date range, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JYB_TradeHistoryActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void fillsOfADateRange() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYB_TradeHistoryActivity.class);
        intent.putExtra("accid", "80001");
        intent.putExtra("pageType", JYB_TradeHistoryActivity.TYPE_HIS);
        JYB_TradeHistoryActivity a = Robolectric.buildActivity(JYB_TradeHistoryActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.cv_ptr)).getRefreshableView();
        // Waits for the first load to finish so the empty default range is a real result.
        assertTrue(StubServerRule.waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() == View.GONE, 15));
        assertEquals(0, TradeTesting.rows(list));                                      // the last 7 days

        JYB_OrderHistoryActivityTest.pick(a, R.id.rl_start_date, 2025, 6, 1);
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 2, 15));
        // The header count is added to reach the first data row, which is the newest fill.
        HisTrade newest = (HisTrade) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("000858", newest.stock_code);
        // deal_amount is a float, so it is compared within 0.01.
        assertEquals(42144f, newest.deal_amount, 0.01f);

        // Moving the end date earlier drops the newer fill and leaves only the older one.
        JYB_OrderHistoryActivityTest.pick(a, R.id.rl_end_date, 2025, 6, 11);
        assertTrue(StubServerRule.waitFor(() -> TradeTesting.rows(list) == 1, 15));
        HisTrade only = (HisTrade) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("600000", only.stock_code);
        assertEquals(2000, only.deal_qty);
    }
}
