/*
 * Reads the stock's main-indicator JSON array directly, then opens FinanceActivity for code
 * 600000. It waits until the activity's RecyclerView has exactly as many items as that array has
 * elements. Reading the file first ties the expected count to the served data rather than to a
 * fixed number.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;

import org.json.JSONArray;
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

import static org.junit.Assert.assertTrue;

/** M5: the finance screen lists the report dates of the stock's main-indicator file. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FinanceActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheReportDates() throws Exception {
        int reports;
        try (InputStream in = new URL("http://f10app.example/pcf10/stk0014/sh600000.json").openStream()) {
            reports = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).length();
        }
        // A positive count keeps the test from passing on zero equals zero when both the file and
        // the list are empty.
        assertTrue(reports > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class);
        // The activity gets the bare six-digit code, while the file path carries the exchange
        // prefix.
        intent.putExtra("mStockCode_code", "600000");
        FinanceActivity a = Robolectric.buildActivity(FinanceActivity.class, intent).setup().get();
        RecyclerView dates = a.findViewById(R.id.recyclerView);
        // Copied into a final local because a lambda can only capture effectively final variables,
        // and reports is assigned inside the try.
        final int expected = reports;
        assertTrue(StubServerRule.waitFor(() -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == expected, 10));
    }
}
