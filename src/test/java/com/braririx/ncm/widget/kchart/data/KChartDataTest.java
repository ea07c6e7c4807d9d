/*
 * Tests the chart-data helpers on small hand-made series. KviewDataHelper.calculate fills the
 * moving averages and the RSI, KDJ, MACD and BOLL fields of the bars in the list it is given.
 * MinuteDataHelper.calculateMinuteAvg fills a running volume-weighted average. KChartAdapter puts
 * footer data in front of the bars it holds, and clearAndAddData replaces them. The bars helper
 * builds every K-line series used here.
 */
package com.braririx.ncm.widget.kchart.data;

import com.braririx.ncm.widget.kchart.chart.KChartAdapter;
import com.braririx.ncm.widget.kchart.chart.KLineEntity;
import com.braririx.ncm.widget.kchart.chart.MinuteLineEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The chart data of the stock pages (M2, M9, M10): indicators computed from the bars, the minute
 * average line, and older bars going in front of the ones shown.
 */
@RunWith(RobolectricTestRunner.class)
public class KChartDataTest {

    /**
     * Builds one bar per close on consecutive days from firstDate, which must be in yyyy/MM/dd
     * form. The day is read from index 8 and zero-padded back, so 2025/06/01 with three closes
     * gives 06/01, 06/02 and 06/03. Days are not rolled into the next month.
     */
    private static ArrayList<KLineEntity> bars(String firstDate, float... closes) {
        ArrayList<KLineEntity> list = new ArrayList<>();
        int day = Integer.parseInt(firstDate.substring(8));
        for (float c : closes) {
            KLineEntity e = new KLineEntity();
            e.Date = firstDate.substring(0, 8) + String.format("%02d", day++);
            // Open equals close, and high and low sit one above and one below, so every bar has a
            // range of 2 and no body.
            e.Open = c;
            e.High = c + 1;
            e.Low = c - 1;
            e.Close = c;
            e.Volume = 100;
            list.add(e);
        }
        return list;
    }

    @Test
    public void indicatorsComeFromTheBars() {
        ArrayList<KLineEntity> data = bars("2025/06/01", 10, 11, 12, 13, 14, 15);
        // calculate returns nothing. The fields are read back from the same entities afterwards.
        KviewDataHelper.calculate(data);
        KLineEntity last = data.get(5);
        assertEquals(13f, last.MA5Price, 1e-4);          // (11+12+13+14+15)/5
        assertEquals(12.5f, last.MA10Price, 1e-4);       // all six so far
        assertEquals(last.MA20Price, last.mb, 1e-4);     // BOLL middle band = MA20
        assertEquals(100f, last.rsi1, 1e-3);             // only rises
        assertEquals(3 * last.k - 2 * last.d, last.j, 1e-3);
        assertEquals(2 * (last.dif - last.dea), last.macd, 1e-4);
    }

    @Test
    public void aOnePriceOpeningBarLeavesRsiAndKdjNumbers() {
        // Closes of 10, 10 and 11 give the second bar no price change and the last bar a rise.
        ArrayList<KLineEntity> data = bars("2025/06/01", 10, 10, 11);
        data.get(0).High = data.get(0).Low = 10;        // one price all day
        // The first bar has a zero high-low range and the second a zero close change. The
        // assertions require real numbers in both cases, not NaN.
        KviewDataHelper.calculate(data);
        assertFalse(Float.isNaN(data.get(1).rsi1));     // close unchanged
        assertFalse(Float.isNaN(data.get(2).k));
    }

    @Test
    public void minuteAverageIsVolumeWeighted() {
        ArrayList<MinuteLineEntity> points = new ArrayList<>();
        // Each pair is a price followed by a volume, and the third minute trades nothing.
        float[][] pv = {{10, 100}, {12, 300}, {11, 0}};
        for (float[] p : pv) {
            MinuteLineEntity e = new MinuteLineEntity();
            e.price = p[0];
            e.volume = p[1];
            points.add(e);
        }
        MinuteDataHelper.calculateMinuteAvg(points);
        // The first average is just the first price: 10*100/100 = 10.
        assertEquals(10f, points.get(0).avg, 1e-4);
        assertEquals(11.5f, points.get(1).avg, 1e-4);   // (10*100+12*300)/400
        assertEquals(11.5f, points.get(2).avg, 1e-4);   // no volume traded: unchanged
    }

    @Test
    public void olderBarsGoInFrontAndANewPageReplacesAll() {
        KChartAdapter adapter = new KChartAdapter();
        adapter.clearAndAddData(bars("2025/06/10", 20, 21));
        // addFooterData takes older bars: the bars of 06/05 and 06/06 go in front of 06/10 and
        // 06/11, giving four bars in date order.
        adapter.addFooterData(bars("2025/06/05", 18, 19));
        assertEquals(4, adapter.getCount());
        assertEquals("2025/06/05", ((KLineEntity) adapter.getItem(0)).Date);
        // Index 3 is still the newest bar from the first load, with a close of 21.
        assertEquals(21f, ((KLineEntity) adapter.getItem(3)).getClosePrice(), 0);
        // A single new bar replaces all four rather than being added to them.
        adapter.clearAndAddData(bars("2025/06/12", 22));
        assertEquals(1, adapter.getCount());
    }
}
