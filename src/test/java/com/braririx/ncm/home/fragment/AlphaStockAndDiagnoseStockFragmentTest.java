/*
 * Tests the combined alpha-stock and diagnosis fragment inside the main tab activity against the
 * stub server. After a quote login, the first tab's web view is expected to load the alpha page,
 * whose body is fetched to check its title. Switching tabs and typing a code makes the search
 * adapter fill from the quote server. indexOf then finds a matching stock by name. Its row is laid
 * out and clicked, which should start the AI stock activity.
 */
package com.braririx.ncm.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.comm.MainTab_twoActivity;
import com.braririx.ncm.home.adapter.SearchHistoryAdapter;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.widget.kchart.activity.AIStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D14: the alpha-stock tab shows its web page; the diagnosis tab searches the quote server for the
 * typed code and opens the AI stock page of a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlphaStockAndDiagnoseStockFragmentTest {
    /**
     * JUnit applies the stub-server rule around the test.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The scan is linear over the adapter's items and returns -1 when no item carries that exact
     * name.
     */
    private static int indexOf(SearchHistoryAdapter adapter, String name) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (name.equals(adapter.getItem(i).mStockName)) return i;
        }
        return -1;
    }

    @Test
    public void showsThePageThenSearchesAndOpensAStock() throws Exception {
        // The quote session is opened before the fragment exists, so the search can reach the
        // quote server.
        QuoteLogin.logIn();
        MainTab_twoActivity tabs = Robolectric.buildActivity(MainTab_twoActivity.class).setup().get();
        AlphaStockAndDiagnoseStockFragment f = new AlphaStockAndDiagnoseStockFragment();
        tabs.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Idling the looper runs the posted work that loads the web view's URL.
        ShadowLooper.idleMainLooper();
        WebView page = f.getView().findViewById(R.id.alfar_stock_webview);
        assertEquals("http://portal.example/gem/arfHtml/homePage.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("<title>阿尔法选股</title>"));

        // rb_notice switches the fragment to its diagnosis tab.
        f.getView().findViewById(R.id.rb_notice).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) f.getView().findViewById(R.id.mysearch_src_text)).setText("600");
        RecyclerView list = f.getView().findViewById(R.id.recyclerView_history_datas);
        SearchHistoryAdapter adapter = (SearchHistoryAdapter) list.getAdapter();
        // The wait ends once the expected result is present. The next assertion checks that a
        // stock not matching the typed code is absent.
        assertTrue(StubServerRule.waitFor(() -> indexOf(adapter, "浦发银行") >= 0, 20));
        assertEquals(-1, indexOf(adapter, "平安银行"));

        int row = indexOf(adapter, "浦发银行");
        // The row may lie beyond the first screen: the list is laid out, scrolled to the row and
        // laid out again so that the holder for that position exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(row);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tab activity is the one that records the start, since the fragment launches through
        // its host.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AIStockActivity.class.getName(), next.getComponent().getClassName());
    }
}
