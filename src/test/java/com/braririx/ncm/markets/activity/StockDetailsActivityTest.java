/*
 * Opens StockDetailsActivity with a one-stock list and checks the title, price, code, both charts
 * and two navigation buttons. A second test starts it with no extras and expects it to finish. The
 * chart's day bars are reached through reflection on KView. Quotes come over the TCP connection
 * QuoteLogin sets up, so the checks wait for them.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.view.kline.KView;
import com.braririx.ncm.markets.view.kline.RKDataItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M11: the old stock pager shows the stock's quote and draws its minute line and day K-line
 * (TCP 15201/15220) on its own chart; the chart opens the big chart, the search button the old search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockDetailsActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @SuppressWarnings("unchecked")
    private static List<RKDataItem> bars(KView chart) {
        try {
            Field f = KView.class.getDeclaredField("rKDataItem");
            f.setAccessible(true);
            Object v = f.get(chart);
            return v == null ? new ArrayList<>() : (List<RKDataItem>) v;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void minuteAndDayChartsAndLinks() throws Exception {
        QuoteLogin.logIn();
        ArrayList<BaseStockInfo> stocks = new ArrayList<>();
        // curPosition 0 below selects this single entry. The title shows its code without the
        // letter prefix.
        stocks.add(new BaseStockInfo("招商银行", "B600036", "S"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class);
        intent.putExtra("curPosition", 0);
        intent.putExtra("stockInfos", stocks);
        StockDetailsActivity a = Robolectric.buildActivity(StockDetailsActivity.class, intent).setup().get();

        assertEquals("招商银行(600036)", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        KView chart = a.findViewById(R.id.cv_kline);
        assertTrue(StubServerRule.waitFor(() -> chart.fsData.fsArry.size() == 240, 10));
        TextView price = a.findViewById(R.id.tv_xj);
        // The price must be digits, a dot and exactly two decimals, such as "38.50". Any other
        // text, including whatever is shown before data arrives, keeps the wait polling.
        assertTrue(StubServerRule.waitFor(() -> price.getText().toString().matches("\\d+\\.\\d{2}"), 10));
        assertEquals("600036", ((TextView) a.findViewById(R.id.tv_individuals_stock_code)).getText().toString());
        // Switching to the day tab makes the same KView fill with day bars.
        a.findViewById(R.id.rb_rk).performClick();
        // the newest 200 day bars, up to the last trading day
        assertTrue(StubServerRule.waitFor(() -> bars(chart).size() == 200, 10));
        // The last of the 200 bars holds the newest date, stored as a yyyymmdd integer.
        assertEquals(20250613, bars(chart).get(199).date);

        // Clears earlier starts so that each getNextStartedActivity below returns the start caused
        // by its own click, since each call takes the next recorded start.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.cv_kline_container).performClick();
        assertEquals(StockBigChartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ib_search).performClick();
        assertEquals(StockSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStocksThePageCloses() {
        StockDetailsActivity a = Robolectric.buildActivity(StockDetailsActivity.class).setup().get();
        // With no stockInfos extra, the activity ends itself during setup.
        assertTrue(a.isFinishing());
    }
}
