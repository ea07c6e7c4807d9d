/*
 * Tests the F10 file, holder, dragon-tiger and diagnosis routes through a call helper that
 * requires status 200 and returns the body text. List-shaped files are parsed with Gson and a
 * TypeToken; single fields are read with org.json. In the dragon-tiger test, later requests are
 * built from values in earlier replies: the first listing's code, date and type lead to its
 * departments, and the top-ranked department leads to a search.
 */
package stubserver;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.datamanager.simulationtraders.GeGuItemDetailHoldin;
import com.braririx.ncm.datamanager.simulationtraders.SimulationtradersHolding;
import com.braririx.ncm.datamanager.simulationtraders.YingYeBuItemHolding;
import com.braririx.ncm.markets.view.data.FinanceData;
import com.braririx.ncm.markets.view.data.ShareHolderData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the F10 and dragon-tiger jobs rest on, read with the app's own beans: F10 files only
 * for the board and market that fit the code (empty array otherwise, and for stocks without F10
 * record); per-share figures from the stock's shares; listings where a close deviates 5% from the
 * index, paged 20 a page, searchable by stock and department; the diagnosis needs a known stock.
 */
@RunWith(RobolectricTestRunner.class)
public class F10RoutesTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * A form, when given, is sent as a url-encoded POST body. Every call, refused cases included,
     * must answer 200, so refusals show in the body: [], -500 or 0.
     */
    private static String call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Checking first means a non-200 reply fails with its status, not with the IOException
        // getInputStream would throw.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(b);
        }
        return b.toString("UTF-8");
    }

    @Test
    public void financeFileComputesPerShareFiguresFromTheStock() throws Exception {
        // The anonymous TypeToken subclass keeps the generic List<FinanceData> type, which Gson
        // needs to build a typed list.
        List<FinanceData> rows = new Gson().fromJson(call("GET", "http://f10app.example/pcf10/stk0014/sh600000.json", null),
                new TypeToken<List<FinanceData>>() {}.getType());
        assertEquals(4, rows.size());
        assertEquals("2025-03-31", rows.get(0).getEnddate());
        // 15.3 bn net profit over 29.35 bn shares; revenue growth against 2024-03-31
        assertEquals("0.52", rows.get(0).getEpsp());
        assertEquals("6.54", rows.get(0).getRev_yoy_gr());
    }

    @Test
    public void filesOutsideTheirBoardOrWithoutRecordAreEmpty() throws Exception {
        // Because call asserts 200, these are empty answers rather than errors. The two paths
        // differ only in their board or market segment.
        assertEquals("[]", call("GET", "http://f10app.example/kcpcf10/stk0014/sh600000.json", null));
        assertEquals("[]", call("GET", "http://f10app.example/pcf10/stk0014/sz600000.json", null));
        assertEquals("[]", call("GET", "http://f10app.quotes.example/pcf10/pstk0003/sh600519.json", null));
        // The same route shape gives one row for a code that fits the board and has a record.
        assertEquals(1, new JSONArray(call("GET", "http://f10app.quotes.example/kcpcf10/pstk0003/sh688981.json", null)).length());
    }

    @Test
    public void capitalAndTopTenHoldersFollowTheShares() throws Exception {
        List<ShareHolderData> capital = new Gson().fromJson(call("GET", "http://stockdata.example/pcf10/pstk0021/sz000001.json", null),
                new TypeToken<List<ShareHolderData>>() {}.getType());
        // Compared as exact strings, so the number format (no decimals, no separators) is part of
        // what the app reads.
        assertEquals("19410000000", capital.get(0).getTotal());
        assertEquals("10000000", capital.get(0).getTot_ltdfl());
        List<ShareHolderData> top = new Gson().fromJson(call("GET", "http://stockdata.example/pcf10/pstk0010/sz000001.json", null),
                new TypeToken<List<ShareHolderData>>() {}.getType());
        assertEquals("中国平安保险(集团)股份有限公司-集团本级-自有资金", top.get(0).getHolder_name());
        assertEquals("1", top.get(0).getRank());
        assertEquals(4, top.size());
    }

    @Test
    public void dragonTigerListPagesSearchesAndDetails() throws Exception {
        Gson gson = new Gson();
        // Empty start and end dates list every day; a total above 20 means there is more than one
        // page.
        SimulationtradersHolding all = gson.fromJson(call("GET", "http://main.example/getEverydayLhbList?start=1&limit=20&startdate=&enddate=", null),
                SimulationtradersHolding.class);
        assertEquals("1", all.getResult());
        assertEquals(20, all.getList().size());
        assertTrue(all.getTotal() > 20);
        SimulationtradersHolding.ListBean first = all.getList().get(0);
        // The first row's date equals getNewDate, so the unfiltered list begins with the latest
        // trading day.
        assertEquals(new JSONObject(call("GET", "http://main.example/getNewDate", null)).getString("date"), first.getTRADEDATE());

        SimulationtradersHolding day = gson.fromJson(call("GET", "http://main.example/getEverydayLhbList?start=1&limit=20&startdate=2025-06-10&enddate=2025-06-10", null),
                SimulationtradersHolding.class);
        // If that day had no rows, this loop would check nothing.
        for (SimulationtradersHolding.ListBean b : day.getList()) assertEquals("2025-06-10", b.getTRADEDATE());

        SimulationtradersHolding none = gson.fromJson(call("GET", "http://main.example/getSearchLHBList?searchtype=scode&searchname=600000&start=1&limit=20", null),
                SimulationtradersHolding.class);
        // A stock with no listing gives the result -500, not 1 with an empty list.
        assertEquals("-500", none.getResult());

        // The int cast keeps a fractional form such as 1.0 out of the query.
        GeGuItemDetailHoldin detail = gson.fromJson(call("GET", "http://main.example/getDepartmentList?scode=" + first.getSCODE()
                + "&date=" + first.getTRADEDATE() + "&transcode=" + (int) first.getTRANSCODE(), null), GeGuItemDetailHoldin.class);
        assertEquals("1", detail.getResult());
        assertEquals(10, detail.getList().size());
        double net = 0;
        for (GeGuItemDetailHoldin.ListBean b : detail.getList()) net += Double.parseDouble(b.getJME());
        // The ten departments' net amounts, parsed from strings, must add up to the row's net
        // amount within 10.
        assertEquals(first.getJMMONEY(), net, 10);

        YingYeBuItemHolding rank = gson.fromJson(call("GET", "http://main.example/getDepartmentRankList?start=1&limit=20", null), YingYeBuItemHolding.class);
        String top = rank.getList().get(0).getDEPARTMENT_NAME();
        // The department name is URL-encoded, since it goes into the query as UTF-8 text.
        SimulationtradersHolding byDepartment = gson.fromJson(call("GET", "http://main.example/getSearchLHBList?searchtype=depart&searchname="
                + java.net.URLEncoder.encode(top, "UTF-8") + "&start=1&limit=20", null), SimulationtradersHolding.class);
        // The number of listings the ranking gives the top department must equal the number a
        // search by that department finds.
        assertEquals((int) rank.getList().get(0).getBSCNT(), byDepartment.getTotal());
    }

    @Test
    public void diagnosisScoresAKnownStockOnly() throws Exception {
        JSONObject o = new JSONObject(call("POST", "http://main.example/Eval/StockEvaluation", "sec_code=600519"));
        assertEquals("1", o.getString("result"));
        JSONArray data = o.getJSONArray("data");
        // Entry 0 is the overall score and entries 1 to 5 are its parts.
        assertEquals(6, data.length());
        int sum = 0;
        for (int t = 1; t <= 5; t++) sum += data.getJSONObject(t).getInt("score");
        // Integer division: scores 80, 70, 65, 90 and 77 sum to 382, and 382 / 5 gives 76.
        assertEquals(sum / 5, data.getJSONObject(0).getInt("score"));
        assertFalse(data.getJSONObject(1).getJSONArray("indicators").length() == 0);
        // An unknown code gives result 0, still with status 200.
        assertEquals("0", new JSONObject(call("POST", "http://main.example/Eval/StockEvaluation", "sec_code=999999")).getString("result"));
    }
}
