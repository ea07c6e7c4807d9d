/*
 * Opens the day variant of the stock page with and without a stock extra. With a stock, it expects
 * a title made from the name and the bare code, and a day K-line of 251 bars ending on the newest
 * date. Without a stock, it expects the activity to finish during setup.
 */
package com.braririx.ncm.widget.kchart.activity;

import android.content.Intent;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.widget.kchart.chart.KLineEntity;
import com.jyb.kchartlib.chart.KChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M10: the AI-signal variant of the stock page opens on the day K-line of the stock. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IndividualStock_Day_ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void opensOnTheDayKLine() throws Exception {
        QuoteLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualStock_Day_Activity.class);
        intent.putExtra("stock_info", new BaseStockInfo("招商银行", "B600036", "S"));
        IndividualStock_Day_Activity a = Robolectric.buildActivity(IndividualStock_Day_Activity.class, intent).setup().get();

        // The title joins the name with the code minus its leading letter, so B600036 appears as
        // 600036 in brackets.
        assertEquals("招商银行(600036)", IndividualStockActivityTest.text(a, R.id.tetle_text));
        KChartView chart = a.findViewById(R.id.kchart_view);
        // The test waits for exactly 251 bars, so index 250 below is the last one.
        assertTrue(StubServerRule.waitFor(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 251, 10));
        // Bars run oldest first, so the last index holds the newest date.
        assertEquals("2025/06/13", ((KLineEntity) chart.getAdapter().getItem(250)).Date);
    }

    @Test
    public void withoutAStockThePageCloses() {
        // The intent carries no extras at all, so the page has no stock to show.
        IndividualStock_Day_Activity a = Robolectric.buildActivity(IndividualStock_Day_Activity.class).setup().get();
        assertTrue(a.isFinishing());
    }
}
