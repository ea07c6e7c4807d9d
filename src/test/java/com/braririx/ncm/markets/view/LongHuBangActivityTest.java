/*
 * Opens LongHuBangActivity for a given code and checks two outcomes. A stock with entries shows a
 * visible list sized to its F10 file and hides the placeholder. A stock without entries shows the
 * placeholder and hides the list. The start helper passes the code as the "mStockCode_code" extra,
 * which is how both tests pick their stock.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M7: the stock's dragon-tiger entries (pstk0070), or the placeholder when it has none. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LongHuBangActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * setup() runs create, start and resume, so the activity is fully started when this returns.
     */
    private static LongHuBangActivity start(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongHuBangActivity.class);
        intent.putExtra("mStockCode_code", code);
        return Robolectric.buildActivity(LongHuBangActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheEntries() throws Exception {
        // The expected row count comes from the stock's F10 entries file, the same data the list
        // is expected to show.
        int entries = F10Files.length("http://f10app.example/pcf10/pstk0070/sz000001.json");
        assertTrue(entries > 0);
        LongHuBangActivity a = start("000001");
        ListView list = a.findViewById(R.id.longhubang_list);
        // Count and visibility are polled in one condition, so the test waits for both to hold at
        // the same moment.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == entries
                && list.getVisibility() == View.VISIBLE, 10));
        assertTrue(a.findViewById(R.id.longhubang_null).getVisibility() == View.GONE);
        // Row 0 is inflated fresh to read its formatted Buy text.
        TextView buy = list.getAdapter().getView(0, null, list).findViewById(R.id.Buy);
        assertEquals("763.03万", buy.getText().toString());   // 1% of the day's turnover, in 万
    }

    @Test
    public void placeholderForAStockNeverListed() throws Exception {
        LongHuBangActivity a = start("600000");   // its close never deviated 5% from the index
        View none = a.findViewById(R.id.longhubang_null);
        // With no count to compare, the test waits on visibility alone: placeholder shown and list
        // hidden together.
        assertTrue(StubServerRule.waitFor(() -> none.getVisibility() == View.VISIBLE
                && a.findViewById(R.id.longhubang_list).getVisibility() == View.GONE, 10));
    }
}
