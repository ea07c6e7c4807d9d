/*
 * Queries the V3 news API directly to learn how many articles exist overall and for stock 300750.
 * It then opens StockInfoViewActivity for that stock and expects the list to hold exactly the
 * stock's count. The post helper sends a JSON body and parses the JSON reply. The token from the
 * first call goes into a Bearer header on the two page requests, so the token call must come
 * first.
 */
package com.braririx.ncm.markets.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braririx.ncm.R;
import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.UrlTools;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M14: the company news of the stock passed in (V3 token, then the news page for that stock). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StockInfoViewActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * setDoOutput makes HttpURLConnection send a POST. The body is written and its stream closed
     * before getInputStream sends the request and reads the reply. A non-2xx status makes
     * getInputStream throw an IOException.
     */
    private static JSONObject post(String url, String auth, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The header is left out when auth is null, as in the token request.
        if (auth != null) c.setRequestProperty("authorization", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void newsOfTheStock() throws Exception {
        // The client id and secret go in as userName and password, and the token is read from
        // result.token.
        String token = post(UrlTools.URL_v3 + UrlTools.Cpapi_Token, null,
                "{\"userName\":\"" + UrlTools.client_id + "\",\"password\":\"" + UrlTools.client_secret + "\"}")
                .getJSONObject("result").getString("token");
        // An empty stockIds asks for page 1, size 20, across all stocks, which gives the baseline
        // count.
        int all = post(UrlTools.URL_v3 + UrlTools.Article_XinWen_page, "Bearer " + token,
                "{\"page\":\"1\",\"pageSize\":\"20\",\"pid\":\"\",\"stockIds\":[]}").getJSONObject("result").getJSONArray("items").length();
        int stock = post(UrlTools.URL_v3 + UrlTools.Article_XinWen_page, "Bearer " + token,
                "{\"page\":\"1\",\"pageSize\":\"20\",\"pid\":\"\",\"stockIds\":[\"300750\"]}").getJSONObject("result").getJSONArray("items").length();
        // stock < all shows that the stockIds filter narrows the page, and stock > 0 keeps the
        // list check from passing on zero. Both counts are capped by the page size of 20.
        assertTrue(stock > 0 && stock < all);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockInfoViewActivity.class);
        intent.putExtra("mStockCode_code", "300750");
        StockInfoViewActivity a = Robolectric.buildActivity(StockInfoViewActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.xinwen);
        // The adapter may be null until the news arrives, so the null check comes before the
        // count.
        assertTrue(StubServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == stock, 10));
        // The no-news placeholder must stay hidden, because this stock has articles.
        assertEquals(View.GONE, a.findViewById(R.id.xinwen_null).getVisibility());
    }
}
