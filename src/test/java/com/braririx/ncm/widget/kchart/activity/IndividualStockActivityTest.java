package com.braririx.ncm.widget.kchart.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.activity.StockListOfBlockActivity;
import com.braririx.ncm.datamanager.BlockRankItem;
import com.braririx.ncm.widget.kchart.chart.KLineEntity;
import com.braririx.ncm.widget.kchart.fragment.IndividualStockFragment;
import com.jyb.kchartlib.chart.KChartView;
import com.jyb.kchartlib.chart.MinuteChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M2/P1: the stock page shows the quote and the minute chart from the quote server, the day
 * K-line with its indicators, asks for bars before the oldest one shown, lists the stock's
 * concepts (a row opens the block's stocks) and adds the stock to my stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IndividualStockActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    static IndividualStockActivity open(BaseStockInfo stock) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualStockActivity.class);
        intent.putExtra("stock_info", stock);
        return Robolectric.buildActivity(IndividualStockActivity.class, intent).setup().get();
    }

    public static int minutePoints(MinuteChartView view) {
        try {
            Field f = MinuteChartView.class.getDeclaredField("points");
            f.setAccessible(true);
            return ((List<?>) f.get(view)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteChartsConceptsAndAdd() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        db.deleteMyStocks("10001");
        IndividualStockActivity a = open(new BaseStockInfo("招商银行", "B600036", "S"));
        IndividualStockFragment f = (IndividualStockFragment) a.getSupportFragmentManager().getFragments().get(0);

        assertEquals("招商银行(600036)", text(a, R.id.tetle_text));
        assertTrue(StubServerRule.waitFor(() -> text(a, R.id.tv_xj).startsWith("41.85"), 10));   // last minute price
        MinuteChartView minutes = a.findViewById(R.id.minuteChartView);
        assertTrue(StubServerRule.waitFor(() -> minutePoints(minutes) == 240, 10));

        // day K-line: the 250 stored bars and today's, oldest first, with indicators
        a.findViewById(R.id.rb_rk).performClick();
        KChartView chart = a.findViewById(R.id.kchart_view);
        assertTrue(StubServerRule.waitFor(() -> chart.getAdapter().getCount() == 251, 10));
        KLineEntity last = (KLineEntity) chart.getAdapter().getItem(250);
        assertEquals("2025/06/13", last.Date);
        assertTrue(last.MA5Price > 0);
        // older bars: none before 2024/06/28, so nothing is added (and the first bar is not repeated)
        f.onLoadMoreBegin(chart);
        StubServerRule.waitFor(() -> false, 2);
        assertEquals(251, chart.getAdapter().getCount());
        assertEquals("2024/06/28", ((KLineEntity) chart.getAdapter().getItem(0)).Date);

        // week K-line
        a.findViewById(R.id.rb_zk).performClick();
        assertTrue(StubServerRule.waitFor(() -> chart.getAdapter().getCount() > 40 && chart.getAdapter().getCount() < 60, 10));

        // concepts of the stock; a row opens the block's stock list
        RecyclerView concepts = a.findViewById(R.id.re_list);
        assertTrue(StubServerRule.waitFor(() -> concepts.getAdapter() != null && concepts.getAdapter().getItemCount() > 0, 10));
        assertTrue(StubServerRule.waitFor(() -> concepts.getChildCount() > 0, 5));
        android.view.View row = concepts.getChildAt(0);
        String block = ((TextView) row.findViewById(R.id.title_name)).getText().toString();
        assertEquals("金融科技", block);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockListOfBlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(block, ((BlockRankItem) next.getSerializableExtra("blockRankItem")).blockName);

        // add to my stocks
        TextView save = a.findViewById(R.id.save_tv);
        assertEquals("加自选", save.getText().toString());
        save.performClick();
        assertTrue(StubServerRule.waitFor(() -> db.getMyStock("10001").size() == 1, 10));
        assertEquals("B600036", db.getMyStock("10001").get(0).mStockCode);
        assertFalse(save.isEnabled());
        // opened again, the page knows the stock is already added
        IndividualStockActivity again = open(new BaseStockInfo("招商银行", "B600036", "S"));
        assertEquals("已添加", text(again, R.id.save_tv));

        // an index page: the day's turnover in yuan
        IndividualStockActivity index = open(new BaseStockInfo("上证指数", "B1A0001", "I"));
        assertTrue(StubServerRule.waitFor(() -> text(index, R.id.tv_cje).equals("6024亿"), 10));
    }

    @Test
    public void withoutAStockThePageCloses() {
        IndividualStockActivity a = Robolectric.buildActivity(IndividualStockActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
