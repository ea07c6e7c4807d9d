/*
 * Starts StockF10Activity for a stock code at page index 0 and checks the title and the URL its
 * WebView was asked to load. Robolectric's WebView loads nothing, so the test fetches that URL
 * itself with StockF10_twoActivityTest.get and checks that the page names the company.
 */
package com.braririx.ncm.markets.activity;

import android.content.Intent;
import android.webkit.WebView;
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
import static org.robolectric.Shadows.shadowOf;

/** M12: the old F10 page of a tab, a web page the main server builds from the stock's F10 data. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockF10ActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void companyPageOfTheStock() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockF10Activity.class);
        intent.putExtra("stockCode", "600000");
        intent.putExtra("pageIndex", 0);
        StockF10Activity a = Robolectric.buildActivity(StockF10Activity.class, intent).setup().get();

        assertEquals("公司简介", ((TextView) a.findViewById(R.id.tetle_text)).getText().toString());
        // getLastLoadedUrl reports the address passed to loadUrl. The "&" after the code in the
        // check requires more query parameters to follow the stock code.
        String url = shadowOf((WebView) a.findViewById(R.id.wb_f10)).getLastLoadedUrl();
        // Passing url as the failure message means a mismatch prints the address.
        assertTrue(url, url.contains("/getStockGSJJ?stockcode=600000&"));
        String page = StockF10_twoActivityTest.get(url);
        assertTrue(page, page.contains("上海浦东发展银行股份有限公司"));
    }
}
