/*
 * Drives the home routes with a call helper that sends JSON bodies and returns the status and body
 * as text. token() logs in with the app's client id and secret and returns a Bearer header;
 * because it asserts code 200, any test using it fails right there if login breaks. The plate test
 * recomputes the first plate's change with Market and Store over the stubs/data/store.json file,
 * so the expected value comes from the data rather than a fixed number. The lesson test uses a
 * second login with its own raw token.
 */
package stubserver;

import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.aview.data.Home_Platelist_Data;
import com.braririx.ncm.aview.data.ZiXunTwoData;
import com.braririx.ncm.StubServerRule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import static org.junit.Assert.assertTrue;

/**
 * The rules the home jobs rest on, as the app sends and reads them: the cpapi token gate, the plates
 * computed from the quote store, column articles filtered by column and author, the lesson
 * service's token, the paged notice list and the daily notice by
 * date.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutesTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Returns {status code as text, body}. For 400 and up the error stream is read, since
     * getInputStream throws there.
     */
    private static String[] call(String method, String url, String body, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) in.transferTo(b);
        return new String[] {String.valueOf(code), b.toString("UTF-8")};
    }

    private static String token() throws Exception {
        JSONObject body = new JSONObject().put("userName", UrlTools.client_id).put("password", UrlTools.client_secret);
        JSONObject res = new JSONObject(call("POST", UrlTools.URL_v3 + UrlTools.Cpapi_Token, body.toString(), null)[1]);
        // optString gives an empty string when code is absent, so a missing field fails here too.
        assertEquals("200", res.optString("code"));
        return "Bearer " + res.getJSONObject("result").getString("token");
    }

    @Test
    public void dashboardNeedsTokenAndComputesPlates() throws Exception {
        // Wrong credentials give code 401 in the body; the HTTP status is not checked.
        JSONObject bad = new JSONObject(call("POST", UrlTools.URL_v3 + UrlTools.Cpapi_Token,
                "{\"userName\":\"x\",\"password\":\"y\"}", null)[1]);
        assertEquals("401", bad.optString("code"));
        // A plate request without a token must answer with HTTP status 401 itself.
        assertEquals("401", call("GET", UrlTools.URL_v3 + UrlTools.Article_getPlatelist, null, null)[0]);

        JSONObject res = new JSONObject(call("GET", UrlTools.URL_v3 + UrlTools.Article_getPlatelist, null, token())[1]);
        // stopPlates is taken as text and then parsed by Gson into a typed list.
        List<Home_Platelist_Data> plates = new Gson().fromJson(res.getJSONObject("result").getString("stopPlates"),
                new TypeToken<List<Home_Platelist_Data>>() {}.getType());
        assertEquals(8, plates.size());
        assertEquals("上证指数", plates.get(0).getName());
        Market market = new Market(Store.load(java.nio.file.Paths.get("stubs/data/store.json")));
        // Locale.ROOT keeps . as the decimal point; %+.2f%% turns 1.234 into +1.23% and -0.5 into
        // -0.50%.
        assertEquals(String.format(java.util.Locale.ROOT, "%+.2f%%", market.quote("B1A0001").chgPer()), plates.get(0).getChg());
        // blocks follow, strongest first
        double b5 = Double.parseDouble(plates.get(5).getChg().replace("%", ""));
        // Double.parseDouble accepts the leading +, so only the % sign needs removing. Only plates
        // 5 and 7 are compared.
        double b7 = Double.parseDouble(plates.get(7).getChg().replace("%", ""));
        assertTrue(b5 >= b7);
    }

    @Test
    public void articlePageFiltersByColumnAndAuthor() throws Exception {
        String auth = token();
        // Every field is sent as a string; cid 101 is asked for within pid 500.
        JSONObject body = new JSONObject().put("page", "1").put("pageSize", "10").put("pid", "500").put("cid", "101").put("authorId", "0");
        JSONObject res = new JSONObject(call("POST", UrlTools.URL_v3 + UrlTools.Article_page, body.toString(), auth)[1]);
        List<ZiXunTwoData> items = new Gson().fromJson(res.getJSONObject("result").getString("items"),
                new TypeToken<List<ZiXunTwoData>>() {}.getType());
        assertEquals(2, items.size());
        assertEquals("5001", items.get(0).getId());   // newest first
        // Changes the same body: the column filter is emptied and author 22 is set.
        body.put("cid", "").put("authorId", "22");
        res = new JSONObject(call("POST", UrlTools.URL_v3 + UrlTools.Article_page, body.toString(), auth)[1]);
        items = new Gson().fromJson(res.getJSONObject("result").getString("items"), new TypeToken<List<ZiXunTwoData>>() {}.getType());
        for (ZiXunTwoData a : items) assertEquals("22", a.getAuthorId());
        // Expects at least one item, otherwise get(0) throws.
        assertEquals("王芳", items.get(0).getCounselors().getNickName());
    }

    @Test
    public void lessonListNeedsLessonToken() throws Exception {
        String daylist = "https://courses.example/gejcn-boot/pms/lnLessonsSubject/daylist";
        HttpURLConnection c = (HttpURLConnection) new URL(daylist).openConnection();
        // This service takes the token in Authorization without a Bearer prefix; an unknown value
        // gives HTTP 401.
        c.setRequestProperty("Authorization", "forged");
        assertEquals(401, c.getResponseCode());
        JSONObject login = new JSONObject(call("POST", "https://auth.example/gejcn-boot/sys/loginapiwxent",
                "{\"username\":\"USERNAME_PLACEHOLDER\",\"password\":\"PASSWORD_PLACEHOLDER\"}", null)[1]);
        c = (HttpURLConnection) new URL(daylist).openConnection();
        // The lesson login's token is used as-is, not the cpapi token from token().
        c.setRequestProperty("Authorization", login.getJSONObject("result").getString("token"));
        // Reads the input stream directly, so a 4xx reply here would throw rather than fail an
        // assertion.
        JSONObject res = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("200", res.optString("code"));
        assertEquals(2, res.getJSONArray("result").length());   // the two lessons of the latest day
        assertEquals("303", res.getJSONArray("result").getJSONObject(0).getString("id"));
    }

    @Test
    public void noticeListPagesUntilTheEnd() throws Exception {
        // The page number is appended to the end of the query.
        String base = "http://api.example/getIANoticList?agent=2&cid=1&num=20&apiversion=1.0.1&terminaltype=android&username=&prd=500&page=";
        // the fields ProtocolParser.parseIANoticList reads
        JSONObject p1 = new JSONObject(call("GET", base + 1, null, null)[1]);
        JSONObject p2 = new JSONObject(call("GET", base + 2, null, null)[1]);
        // With 22 notices at 20 per page, page 1 is full with isendpage 0, and page 2 holds 2 with
        // isendpage 1.
        assertEquals(1, p1.optInt("result"));
        assertEquals(20, p1.getJSONObject("data").getJSONArray("list").length());
        assertEquals(0, p1.getJSONObject("data").optInt("isendpage"));
        assertEquals(2, p2.getJSONObject("data").optInt("page"));
        assertEquals(2, p2.getJSONObject("data").getJSONArray("list").length());   // 22 notices in channel 1
        assertEquals(1, p2.getJSONObject("data").optInt("isendpage"));
        // rn continues across pages: (2 - 1) * 20 + 1 gives 21.
        assertEquals(21, p2.getJSONObject("data").getJSONArray("list").getJSONObject(0).optInt("rn"));
    }

    @Test
    public void dailyNoticeIsThePickedDate() throws Exception {
        String page = call("GET", "http://main.example/getDailyNotic?agent=309&nid=1&date=2025-06-12&apiversion=1.0&terminaltype=ios", null, null)[1];
        // The reply is checked as text, not JSON: it must name the picked day and a stock code.
        assertTrue(page.contains("6月12日") && page.contains("600000"));
        page = call("GET", "http://main.example/getDailyNotic?agent=309&nid=1&date=2025-01-01&apiversion=1.0&terminaltype=ios", null, null)[1];
        // A date without a report gives a fixed message rather than an error status, since call
        // would not accept an empty body either way.
        assertTrue(page.contains("当日没有晨报"));
    }
}
