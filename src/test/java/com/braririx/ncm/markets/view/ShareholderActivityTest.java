/*
 * Counts the share-capital and top-holders F10 files for 600000, then opens ShareholderActivity.
 * The capital tab must show ShareHolDer_JG_Adapter sized to the capital file, the total-share
 * text, the tradable and restricted percentages and the holder-count chart. The holders tab must
 * show ShareHolDer_liutong_Adapter sized to the holders file, plus the first row of a separate
 * ListView. Both tabs share one RecyclerView, so the adapter type tells them apart.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.markets.adapter.ShareHolDer_JG_Adapter;
import com.braririx.ncm.markets.adapter.ShareHolDer_liutong_Adapter;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * M8: share capital dates (pstk0021) first, tradable and restricted shares in percent, the
 * holder-count chart; the top-ten holders tab (pstk0010) in the same list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareholderActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void capitalThenHolders() throws Exception {
        int capital = F10Files.length("http://stockdata.example/pcf10/pstk0021/sh600000.json");
        int holders = F10Files.length("http://stockdata.example/pcf10/pstk0010/sh600000.json");
        assertTrue(capital > 0 && holders > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareholderActivity.class);
        intent.putExtra("mStockCode_code", "600000");
        ShareholderActivity a = Robolectric.buildActivity(ShareholderActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // instanceof doubles as a null check, so this waits until the capital adapter is attached
        // with one item per file record.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() instanceof ShareHolDer_JG_Adapter
                && list.getAdapter().getItemCount() == capital, 10));
        assertFalse(((TextView) a.findViewById(R.id.zgb_tv1)).getText().toString().isEmpty());
        // all of 600000's shares are tradable
        assertEquals("100.00%", ((TextView) a.findViewById(R.id.ltg_tv2)).getText().toString());
        assertEquals("0.00%", ((TextView) a.findViewById(R.id.xsg_tv2)).getText().toString());
        // the holder counts of seven reports are charted (the axis is set only then)
        BarChart chart = a.findViewById(R.id.bar_chart1);
        // A positive left-axis maximum is the polled sign that the chart data has been applied.
        assertTrue(StubServerRule.waitFor(() -> chart.getAxisLeft().getAxisMaximum(-1f) > 0, 10));

        a.findViewById(R.id.f_shida_tv).performClick();
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() instanceof ShareHolDer_liutong_Adapter
                && list.getAdapter().getItemCount() == holders, 10));
        // This ListView is separate from the RecyclerView, and its first row is read right after
        // the tab wait with no wait of its own.
        ListView top = a.findViewById(R.id.shareholder_gudong_list);
        // The share count is expected in 万, with two decimals and the label prefix.
        assertEquals("持股数 : 633132.27万", ((TextView) top.getAdapter().getView(0, null, top).findViewById(R.id.ltgd_num)).getText().toString());
    }
}
