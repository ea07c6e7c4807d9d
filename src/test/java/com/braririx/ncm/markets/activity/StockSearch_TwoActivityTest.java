/*
 * Drives the stock search screen under Robolectric, checking the search results, the
 * add-to-my-stocks button and row navigation. Each test calls QuoteLogin.logIn before building the
 * activity. Results arrive asynchronously, so the list is polled with StubServerRule.waitFor. The
 * two helpers scan the list adapter by stock name. searchAddAndOpen clears user "10001"'s stocks
 * first, so its size check counts only the stock it adds.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.widget.kchart.activity.IndividualStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M1/P1: the search screen asks the quote server (TCP 15105) for the typed code, marks the user's
 * own stocks, adds a stock to my stocks (and the history) and opens the stock page from a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockSearch_TwoActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Linear scan comparing mStockName exactly; the cast assumes each adapter item is a
     * BaseStockInfo and would throw ClassCastException otherwise.
     */
    private static boolean has(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BaseStockInfo) list.getAdapter().getItem(i)).mStockName)) return true;
        }
        return false;
    }

    /**
     * Same scan as has, but returns the first matching position, or -1 when the name is absent; it
     * is only called after has has already succeeded.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BaseStockInfo) list.getAdapter().getItem(i)).mStockName)) return i;
        }
        return -1;
    }

    @Test
    public void searchAddAndOpen() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Clearing this user's stocks makes the later size() == 1 check count only the stock this
        // test adds, whatever earlier runs stored.
        db.deleteMyStocks("10001");
        StockSearch_TwoActivity activity = Robolectric.buildActivity(StockSearch_TwoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_stock_search);

        activity.findViewById(R.id.tv_600).performClick();   // shortcut puts "600" in the field
        // The search reply comes back asynchronously, so the list is polled with a limit of 10
        // until the expected name appears.
        assertTrue(StubServerRule.waitFor(() -> has(list, "浦发银行"), 10));
        assertTrue(!has(list, "平安银行"));                 // only codes matching "600"

        int row = indexOf(list, "浦发银行");
        // A null convertView makes the adapter inflate a fresh row view bound to its current data.
        View item = list.getAdapter().getView(row, null, list);
        assertEquals(View.GONE, item.findViewById(R.id.tv_added).getVisibility());
        item.findViewById(R.id.ib_add_mystock).performClick();
        // The database is polled rather than read once, because the insert need not have finished
        // when the click returns.
        assertTrue(StubServerRule.waitFor(() -> db.getMyStock("10001").size() == 1, 10));
        assertEquals("浦发银行", db.getMyStock("10001").get(0).mStockName);
        // Each poll inflates a new row, so the check sees the adapter's state after the add rather
        // than the earlier view.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getView(row, null, list)
                .findViewById(R.id.tv_added).getVisibility() == View.VISIBLE, 5));

        list.getAdapter().getView(row, null, list).performClick();
        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // returns the one the row click fired.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndividualStockActivity.class.getName(), next.getComponent().getClassName());
        // The "-2" entries are not cleared beforehand, so the check only requires at least one
        // entry.
        assertTrue(StubServerRule.waitFor(() -> db.getMyStock("-2").size() >= 1, 5));
    }

    @Test
    public void blankTextClearsTheResults() throws Exception {
        QuoteLogin.logIn();
        StockSearch_TwoActivity activity = Robolectric.buildActivity(StockSearch_TwoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_stock_search);
        EditText field = activity.findViewById(R.id.et_stock_search);
        field.setText("PF");
        assertTrue(StubServerRule.waitFor(() -> has(list, "浦发银行"), 10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_clear).getVisibility());
        // Whitespace-only text must act like empty input: the results and the clear button are
        // expected to go at once, with no polling.
        field.setText("   ");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_clear).getVisibility());
    }
}
