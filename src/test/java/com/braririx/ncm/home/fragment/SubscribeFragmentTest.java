/*
 * Runs the subscription flow against StubServerRule and checks both the local table and the
 * server. It logs in to quotes, sets the user id and clears the local rows for two keys. It then
 * adds a stock from the search screen and checks the local row and the server's subscription list.
 * Next it clears the local row again, hosts SubscribeFragment in a bare FragmentActivity and waits
 * for its list to fill, after which the local row is back. The second half only has a subscription
 * to show because the first half created it on the server, so the steps must run in this order.
 */
package com.braririx.ncm.home.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.MPreferences;
import com.braririx.ncm.datamanager.BaseStockInfo;
import com.braririx.ncm.datamanager.database.TbMyStockHelper;
import com.braririx.ncm.markets.QuoteLogin;
import com.braririx.ncm.markets.activity.SubscrimeStockSearchActivity;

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

import static org.junit.Assert.assertTrue;

/**
 * P5: a stock found in the alert search is subscribed on the server (/Ai/addSubscribe) and kept
 * locally; the subscription page, with nothing kept locally, lists the server's subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SubscribeFragmentTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * Asks the server for user 10001's subscriptions with a form-encoded POST (setDoOutput plus
     * writing a body makes HttpURLConnection send a POST). It returns true when any entry's
     * stock_code ends with the given code, so "600036" matches a prefixed "B600036". Any I/O or
     * JSON failure becomes an AssertionError, so the test fails here instead of every caller
     * declaring checked exceptions.
     */
    private static boolean subscribed(String code) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://main.example/Ai/getSubscribeList").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("userid=10001".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("stock_code").endsWith(code)) return true;
                }
                return false;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Linear search of the adapter for an exact mStockCode match. Every item is cast to
     * BaseStockInfo. It returns -1 when the code is absent, which the wait below treats as not
     * loaded yet.
     */
    private static int indexOf(ListAdapter adapter, String code) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (code.equals(((BaseStockInfo) adapter.getItem(i)).mStockCode)) return i;
        }
        return -1;
    }

    @Test
    public void subscribeThenListFromTheServer() throws Exception {
        QuoteLogin.logIn();
        // This is the same id that subscribed() posts as userid, so the server list read later
        // belongs to this user.
        MPreferences.getInstance(RuntimeEnvironment.getApplication()).setInt("user_ID", 10001);
        TbMyStockHelper db = new TbMyStockHelper(RuntimeEnvironment.getApplication());
        // Starting with both keys empty lets the later size() == 1 check count only the row this
        // test adds.
        db.deleteMyStocks("100011");
        db.deleteMyStocks("10001");

        SubscrimeStockSearchActivity search = Robolectric.buildActivity(SubscrimeStockSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_stock_search)).setText("600036");
        ListView found = search.findViewById(R.id.lv_stock_search);
        // Search results arrive asynchronously, so the test polls until the prefixed code shows
        // up, with a limit of 10.
        assertTrue(StubServerRule.waitFor(() -> indexOf(found.getAdapter(), "B600036") >= 0, 10));
        // Builds a fresh row view from the adapter at the found index instead of reading the
        // ListView's children, then clicks that row's add button.
        View row = found.getAdapter().getView(indexOf(found.getAdapter(), "B600036"), null, found);
        row.findViewById(R.id.ib_add_mystock).performClick();
        // The added stock is kept locally under key 100011, and exactly one row must appear there.
        assertTrue(StubServerRule.waitFor(() -> db.getMyStock("100011").size() == 1, 10));
        assertTrue(subscribed("600036"));

        db.deleteMyStocks("100011");   // nothing kept locally: the page asks the server
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubscribeFragment page = SubscribeFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView_subscribe_stock);
        // header, the subscription, the add row, the history header
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 4, 10));
        // The fragment has written the server's subscription back into the local table under the
        // same key.
        assertTrue(db.getMyStock("100011").get(0).mStockCode.endsWith("600036"));   // kept locally again
    }
}
