/*
 * Robolectric test of the dragon-tiger list's stock search. After the quote login, tapping the
 * code field on the list must open the search screen. Typing a code must list the matching stock,
 * and tapping its row must, after a short delay, reopen the list with that stock's code in the
 * "scode" extra. The reopened list must then show as many rows as the server's search for that
 * code returns, starting with the searched code.
 */
package com.braririx.ncm.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.QuoteLogin;
import com.handmark.pulltorefresh.library.PullToRefreshHVListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M22: the dragon-tiger list's stock search (TCP 15105); a found stock reopens the list with that
 * stock's entries only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LongHbdStockSearchActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Same row count as the daily-list test: adapter items minus header views, or 0 while there is
     * no adapter.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount();
    }

    /**
     * Scans the adapter's BaseStockInfo items in order and returns the first position whose stock
     * code equals the given one, or -1 when none does, so callers can poll for it.
     */
    private static int indexOf(ListAdapter adapter, String code) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (code.equals(((BaseStockInfo) adapter.getItem(i)).mStockCode)) return i;
        }
        return -1;
    }

    @Test
    public void searchThenTheStocksEntries() throws Exception {
        // The javadoc puts the search on TCP 15105, so the quote login is done before any screen
        // is built.
        QuoteLogin.logIn();
        LongHbdActivity home = Robolectric.buildActivity(LongHbdActivity.class).setup().get();
        home.findViewById(R.id.ed_lhbd_code).performClick();
        // Tapping the code field must start the search screen. Its intent is reused to build that
        // screen.
        Intent toSearch = shadowOf(home).getNextStartedActivity();
        assertEquals(LongHbdStockSearchActivity.class.getName(), toSearch.getComponent().getClassName());

        LongHbdStockSearchActivity search = Robolectric.buildActivity(LongHbdStockSearchActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_stock_search)).setText("000001");
        ListView found = search.findViewById(R.id.lv_stock_search);
        // Results follow the text change asynchronously, so the list is polled until the prefixed
        // code A000001 appears.
        assertTrue(StubServerRule.waitFor(() -> indexOf(found.getAdapter(), "A000001") >= 0, 10));
        int at = indexOf(found.getAdapter(), "A000001");
        // The row is inflated at the found position, because the stock need not be first.
        View row = found.getAdapter().getView(at, null, found);
        assertEquals("平安银行", ((TextView) row.findViewById(R.id.tv_stock_name)).getText().toString());
        row.performClick();
        StubServerRule.waitFor(() -> false, 2);   // the row opens the list a second after the tap
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(LongHbdActivity.class.getName(), back.getComponent().getClassName());
        // The reopened list receives the prefixed code, exactly as it appears in the search
        // results.
        assertEquals("A000001", back.getStringExtra("scode"));

        // The expected count is the server's own first page of 20 for the same code.
        int entries = LongHbdActivityTest.get("http://main.example/getSearchLHBList?searchtype=scode&searchname=000001&start=1&limit=20")
                .getJSONArray("list").length();
        // A non-empty result keeps the row-count wait and the first-row check below meaningful.
        assertTrue(entries > 0);
        LongHbdActivity list = Robolectric.buildActivity(LongHbdActivity.class, back).setup().get();
        ListView shown = ((PullToRefreshHVListView) list.findViewById(R.id.cv_ptr)).getRefreshableView();
        assertTrue(StubServerRule.waitFor(() -> rows(shown) == entries, 10));
        View first = shown.getAdapter().getView(shown.getHeaderViewsCount(), null, shown);
        // In this row the code shows without the prefix it carried in the extra.
        assertEquals("000001", ((TextView) first.findViewById(R.id.tv_stock_name)).getText().toString());
    }
}
