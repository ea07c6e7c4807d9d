/*
 * Drives the AI stock page with the server rule in place. The first test reads the income figures
 * straight from the getIncomeInfo answer, opens the page for one stock after a quote login, and
 * expects the two income views, the recommendation button and a day K-line of over 200 bars. The
 * second test switches to the minute tab and waits for a full day of minute points. Both tests
 * share the text and minutePoints helpers of the stock page test.
 */
package com.braririx.ncm.widget.kchart.activity;

import android.content.Intent;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.markets.QuoteLogin;
import com.jyb.kchartlib.chart.KChartView;
import com.jyb.kchartlib.chart.MinuteChartView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M9: the AI stock page shows the day K-line and the returns of its signals (/Ai/getIncomeInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AIStockActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void chartAndIncome() throws Exception {
        JSONObject income;
        // The answer is fetched here first, so the assertions below follow whatever the server
        // returns rather than fixed numbers.
        try (InputStream in = new URL("http://iphone1.quotes.example/Ai/getIncomeInfo?stockcode=600036").openStream()) {
            income = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The login happens before setup(), which takes the activity through its create, start and
        // resume steps.
        QuoteLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIStockActivity.class);
        intent.putExtra("stock_info", new BaseStockInfo("招商银行", "B600036", "S"));
        AIStockActivity a = Robolectric.buildActivity(AIStockActivity.class, intent).setup().get();

        // Each income figure is shown with a percent sign appended. For example, a year_income of
        // 12.3 must read 12.3%.
        String year = income.getString("year_income") + "%";
        // Waiting on the year figure first means the income answer has arrived before the month
        // figure and the button are read without waiting.
        assertTrue(StubServerRule.waitFor(() -> year.equals(IndividualStockActivityTest.text(a, R.id.one_year_income_tv)), 10));
        assertEquals(income.getString("month_income") + "%", IndividualStockActivityTest.text(a, R.id.latest_income_tv));
        // The expected button text depends only on type. "1" expects the hold-and-watch advice,
        // and any other value expects the buy advice.
        assertEquals("1".equals(income.getString("type")) ? "今日推荐: 持币观望" : "今日推荐: 买入持股",
                IndividualStockActivityTest.text(a, R.id.income_btn));
        KChartView chart = a.findViewById(R.id.kchart_view);
        // The null check covers the time before the chart gets an adapter, and more than 200 bars
        // shows that the day K-line has loaded.
        assertTrue(StubServerRule.waitFor(() -> chart.getAdapter() != null && chart.getAdapter().getCount() > 200, 10));
    }

    @Test
    public void theMinuteTabShowsTheDaysMinutes() throws Exception {
        QuoteLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIStockActivity.class);
        intent.putExtra("stock_info", new BaseStockInfo("招商银行", "B600036", "S"));
        AIStockActivity a = Robolectric.buildActivity(AIStockActivity.class, intent).setup().get();

        // Clicking rb_fs switches the page from its opening chart to the minute chart.
        a.findViewById(R.id.rb_fs).performClick();
        MinuteChartView minutes = a.findViewById(R.id.minuteChartView);
        // 240 is the point count for a full trading day. minutePoints reads the chart's private
        // points list by reflection.
        assertTrue(StubServerRule.waitFor(() -> IndividualStockActivityTest.minutePoints(minutes) == 240, 10));
    }
}
