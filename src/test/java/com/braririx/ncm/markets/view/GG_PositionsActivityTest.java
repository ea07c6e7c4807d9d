/*
 * Counts the holdings and trades F10 files for 600000 through F10Files.length, then opens
 * GG_PositionsActivity. The list must first show one row per holdings record through
 * GG_PositionsAdapter. After the trades button it must show one row per trades record through some
 * other adapter. Both tabs share one ListView, so the adapter type tells them apart.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.markets.adapter.GG_PositionsAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** M6: executive holdings (pstk0068) first, the trades tab (pstk0067) on its button. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GG_PositionsActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void holdingsThenTrades() throws Exception {
        int holdings = F10Files.length("http://f10app.stockdata.example/pcf10/pstk0068/sh600000.json");
        int trades = F10Files.length("http://f10app.stockdata.example/pcf10/pstk0067/sh600000.json");
        // Both counts must be positive, so neither list check can pass on an empty file.
        assertTrue(holdings > 0 && trades > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GG_PositionsActivity.class);
        intent.putExtra("mStockCode_code", "600000");
        GG_PositionsActivity a = Robolectric.buildActivity(GG_PositionsActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.gg_position_list);
        // instanceof is false for null, so this waits both for the adapter to be set and for its
        // count.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() instanceof GG_PositionsAdapter
                && list.getAdapter().getCount() == holdings, 10));

        a.findViewById(R.id.f_maimai_tv).performClick();
        // Checking that the adapter type changed keeps the old holdings list from passing if the
        // two counts happen to be equal.
        assertTrue(StubServerRule.waitFor(() -> !(list.getAdapter() instanceof GG_PositionsAdapter)
                && list.getAdapter().getCount() == trades, 10));
    }
}
