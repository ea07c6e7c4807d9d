/*
 * Holds three tests of stock diagnosis. The search test logs in, clears the search history kept
 * under "-2" and types a code, expecting one result row. Clicking that row opens the diagnosis web
 * page and stores one history entry, so a second screen shows three rows. The score test reads the
 * type_id 0 score straight from the evaluation endpoint and waits for the screen to show the same
 * text. It also checks this when replies are held back while one copy of the screen is destroyed
 * and another is only stopped. The last test swaps in a main server that returns an HTML error
 * page with status 200 and expects the empty layout to reach error state 5.
 */
package com.braririx.ncm.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.volley.JVolley;
import com.braririx.ncm.comm.UrlActivity;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.home.widget.EmptyLayout;
import com.braririx.ncm.markets.QuoteLogin;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.braririx.ncm.markets.activity.StockF10_twoActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M18: the diagnosis search finds a stock (TCP 15105), keeps it in the search history and opens
 * its diagnosis page; the diagnosis screen shows the score the server computed from the bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiagnoseStocksSerchActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void searchKeepsHistoryAndOpensThePage() throws Exception {
        QuoteLogin.logIn();
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Deleting group "-2" clears any history left in the table, so the new screen starts with
        // zero items.
        db.deleteMyStocks("-2");
        DiagnoseStocksSerchActivity a = Robolectric.buildActivity(DiagnoseStocksSerchActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_history_datas);
        assertEquals(0, list.getAdapter().getItemCount());   // no history yet

        ((EditText) a.findViewById(R.id.mysearch_src_text)).setText("600036");
        // Setting the text alone starts the search. The first wait is for the adapter's data, and
        // the second is for the RecyclerView to lay out a child that can be clicked.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1, 10));
        assertTrue(StubServerRule.waitFor(() -> list.getChildCount() == 1, 5));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), next.getComponent().getClassName());
        // The page url carries the code with a B prefix and the stock name as query values, joined
        // by a double ampersand.
        assertEquals("https://app.example/arfHtml/stockDetails.html?stockCode=B600036&&stockName=招商银行",
                next.getStringExtra("url"));
        assertTrue(get(next.getStringExtra("url")).contains("<title>个股诊断</title>"));
        // The click stores exactly one history row under group "-2".
        assertEquals(1, db.getMyStock("-2").size());

        // opened again: header, the stock, the clear row
        DiagnoseStocksSerchActivity again = Robolectric.buildActivity(DiagnoseStocksSerchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.recyclerView_history_datas);
        // The count rises from 0 to 3 with a single stored stock, so the list adds its extra rows
        // only once history is non-empty.
        assertEquals(3, history.getAdapter().getItemCount());
    }

    @Test
    public void diagnosisShowsTheScore() throws Exception {
        // setDoOutput, followed by writing the body, makes HttpURLConnection send the form
        // sec_code=600036 as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/Eval/StockEvaluation").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("sec_code=600036".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject eval;
        try (InputStream in = c.getInputStream()) {
            eval = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String score = null;
        JSONArray data = eval.getJSONArray("data");
        // Keeps the score of the last entry with type_id 0. get(...).toString() turns a numeric
        // score into the text the screen should show, so 78 becomes "78".
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getInt("type_id") == 0) score = data.getJSONObject(i).get("score").toString();
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseStockActivity.class);
        intent.putExtra(DiagnoseStockActivity.EXTRA_STOCK_NAME, "招商银行");
        intent.putExtra(DiagnoseStockActivity.EXTRA_STOCK_CODE, "600036");
        DiagnoseStockActivity a = Robolectric.buildActivity(DiagnoseStockActivity.class, intent).setup().get();
        TextView value = a.findViewById(R.id.stock_value_tv);
        // The lambda needs an effectively final value, and score is reassigned in the loop, so it
        // is copied here.
        final String expected = score;
        assertTrue(StubServerRule.waitFor(() -> value.getText().toString().equals(expected), 10));

        // left before the reply (held back meanwhile): gone (back) or stopped (home); the stopped one still fills in
        RequestQueue queue = JVolley.getVolley(a).getRequestQueue();
        // Stopping the Volley queue obtained through JVolley holds back the replies to the next
        // two screens until start is called.
        queue.stop();
        // This copy runs through pause, stop and destroy while its request is still held, so its
        // reply arrives only after it is gone.
        Robolectric.buildActivity(DiagnoseStockActivity.class, intent).setup().pause().stop().destroy();
        // This copy is only paused and stopped. Its text view is kept so the late reply can be
        // checked against the score once the queue restarts.
        TextView later = Robolectric.buildActivity(DiagnoseStockActivity.class, intent).setup().pause().stop().get().findViewById(R.id.stock_value_tv);
        queue.start();
        assertTrue(StubServerRule.waitFor(() -> later.getText().toString().equals(expected), 10));
    }

    @Test
    public void anErrorPageShowsTheEmptyLayout() throws Exception {
        // mainServer replaces the main server with one that answers with this body. The finally
        // block stops it with no delay even when an assertion fails.
        HttpServer main = StubServerRule.mainServer("<html><body>502 Bad Gateway</body></html>");   // a proxy's error page, sent with 200
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnoseStockActivity.class);
            intent.putExtra(DiagnoseStockActivity.EXTRA_STOCK_NAME, "招商银行");
            intent.putExtra(DiagnoseStockActivity.EXTRA_STOCK_CODE, "600036");
            DiagnoseStockActivity a = Robolectric.buildActivity(DiagnoseStockActivity.class, intent).setup().get();
            EmptyLayout empty = a.findViewById(R.id.error_layout);
            // Polls the layout's error state until it equals 5.
            assertTrue(StubServerRule.waitFor(() -> empty.getErrorState() == 5, 10));
        } finally {
            main.stop(0);
        }
    }
}
