/*
 * Drives the adviser, question and league routes over plain HttpURLConnection and reads the
 * replies with the app's Gson beans. call is the shared helper and returns the status and body as
 * text. get and post build on it for the main server, and post unwraps the result field. Within a
 * test the calls depend on their order, because later reads check what earlier writes changed.
 */
package stubserver;

import com.braririx.ncm.StubServerRule;
import com.braririx.ncm.Util.UrlTools;
import com.braririx.ncm.adviser.bean.SucessSendMessage;
import com.braririx.ncm.aview.data.TeacherData;
import com.braririx.ncm.game.bean.GameDateItem;
import com.braririx.ncm.game.bean.GameItem;
import com.braririx.ncm.home.been.FollowListBean;
import com.braririx.ncm.home.been.InteractTabBeen;
import com.braririx.ncm.home.been.LivingUserInfoBeen;
import com.braririx.ncm.home.been.NewLivingList;
import com.google.gson.Gson;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the adviser and league jobs rest on, read through the app's beans: follow state per
 * user, posting only after the agreement and with a text, questions with a text, the adviser card
 * behind the cpapi token, and the league ranking by return at the current quotes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisersRoutesTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /** ServerManager's main and game servers (no stored override). */
    private static final String MAIN = "http://main.example", GAME = "http://game.example";

    private final Gson gson = new Gson();

    /**
     * Returns {status code as text, body}; a 401 reply with no error body gives {"401", ""}. The
     * auth value is sent as-is in the authorization header. A body and its content type are
     * written only when form is non-null.
     */
    private static String[] call(String method, String url, String form, String contentType, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("authorization", auth);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // For codes of 400 and up, HttpURLConnection's getInputStream throws, so the error stream
        // is read instead. That stream may be null, and then the body stays empty.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (in != null) in.transferTo(b);
        return new String[] {String.valueOf(code), b.toString("UTF-8")};
    }

    /**
     * Drops the status, so a failing route shows up later as a parse or assertion failure on its
     * body.
     */
    private static String get(String path) throws Exception {
        return call("GET", MAIN + path, null, null, null)[1];
    }

    /**
     * Sends a form-encoded POST and returns the reply's result field; in these tests "1" means
     * accepted and "0" refused.
     */
    private String post(String path, String form) throws Exception {
        String body = call("POST", MAIN + path, form, "application/x-www-form-urlencoded; charset=UTF-8", null)[1];
        return gson.fromJson(body, SucessSendMessage.class).getResult();
    }

    /**
     * Finds the adviser's follower count in an IAList reply, parsed from its string. It gives -1
     * when the adviser is not listed.
     */
    private static int follows(NewLivingList list, int userid) {
        for (NewLivingList.DataBean.ListBean a : list.getData().getList()) {
            if (a.getUserid() == userid) return Integer.parseInt(a.getFollows());
        }
        return -1;
    }

    @Test
    public void followStateBelongsToTheUser() throws Exception {
        FollowListBean before = gson.fromJson(get("/Forum/FollowingList?userid=10003"), FollowListBean.class);
        assertEquals(0, before.getData().getList().size());
        // Reads the count before following, so the +1 check does not depend on the seeded value.
        int count = follows(gson.fromJson(get("/Forum/IAList?userid=10003"), NewLivingList.class), 21);

        assertEquals("1", gson.fromJson(get("/Forum/Follow?userid=10003&followuid=21&status=0"), SucessSendMessage.class).getResult());
        FollowListBean after = gson.fromJson(get("/Forum/FollowingList?userid=10003"), FollowListBean.class);
        assertEquals(1, after.getData().getList().size());
        assertEquals(21, after.getData().getList().get(0).getUserid());
        // The adviser's count as IAList shows it must rise by exactly one.
        assertEquals(count + 1, follows(gson.fromJson(get("/Forum/IAList?userid=10003"), NewLivingList.class), 21));
        // another user's list is untouched; an unknown adviser cannot be followed
        assertEquals(0, gson.fromJson(get("/Forum/FollowingList?userid=10004"), FollowListBean.class).getData().getList().size());
        assertEquals("0", gson.fromJson(get("/Forum/Follow?userid=10003&followuid=99&status=0"), SucessSendMessage.class).getResult());

        get("/Forum/Unfollow?userid=10003&followuid=21");
        // The Unfollow reply above is not checked; only the emptied list afterwards shows it
        // worked.
        assertEquals(0, gson.fromJson(get("/Forum/FollowingList?userid=10003"), FollowListBean.class).getData().getList().size());
    }

    @Test
    public void postingNeedsTheAgreementAndAText() throws Exception {
        LivingUserInfoBeen info = gson.fromJson(get("/Forum/UserInfo?userid=10004"), LivingUserInfoBeen.class);
        assertEquals(0, info.getData().getAgreementconfirmed());
        // User 10004 starts without the agreement, so this first post is refused.
        assertEquals("0", post("/Forum/LiveCastInteract", "editorid=22&userid=10004&citedpid=0&content=hi"));

        assertEquals("1", post("/Forum/Agreement", "userid=10004"));
        assertEquals(1, gson.fromJson(get("/Forum/UserInfo?userid=10004"), LivingUserInfoBeen.class).getData().getAgreementconfirmed());
        // In form encoding + decodes to a space, so a text of only whitespace must be refused even
        // after the agreement.
        assertEquals("0", post("/Forum/LiveCastInteract", "editorid=22&userid=10004&citedpid=0&content=+"));
        // Quotes post 3; the content is UTF-8, percent-encoded.
        assertEquals("1", post("/Forum/LiveCastInteract", "editorid=22&userid=10004&citedpid=3&content=%E8%AE%BE%E5%A4%87%E8%82%A1%E5%93%AA%E5%8F%AA%EF%BC%9F"));

        InteractTabBeen list = gson.fromJson(get("/Forum/LiveCastInteract?editorid=22&page=1"), InteractTabBeen.class);
        // The test expects the new post at index 0 of page 1.
        InteractTabBeen.DataBean.ListBean mine = list.getData().getList().get(0);
        // Content comes back still URL-encoded, so it is decoded before comparing; the same holds
        // for the quoted post's text.
        assertEquals("设备股哪只？", URLDecoder.decode(mine.getContent(), "UTF-8"));
        assertEquals(10004, mine.getAuthorid());
        assertEquals(1, mine.getUsertype());
        assertEquals(3, mine.getCitedpid());
        assertEquals("今天重点看设备股。", URLDecoder.decode(mine.getCitedpost().getContent(), "UTF-8"));
    }

    @Test
    public void questionsNeedAKnownAdviserAndAText() throws Exception {
        // The empty text and the unknown adviser 99 are each refused on their own, before the
        // valid question is tried.
        assertEquals("0", post("/Forum/Consult", "editorid=21&userid=10001&content="));
        assertEquals("0", post("/Forum/Consult", "editorid=99&userid=10001&content=q"));
        assertEquals("1", post("/Forum/Consult", "editorid=21&userid=10001&content=%E8%83%BD%E4%B9%B0%E5%90%97"));
    }

    @Test
    public void adviserCardNeedsTheToken() throws Exception {
        // The counselor id is appended straight onto the path.
        String url = UrlTools.URL_v3 + UrlTools.Article_GetCounselor + "21";
        // Without a token the HTTP status itself is 401.
        assertEquals("401", call("GET", url, null, null, null)[0]);
        JSONObject body = new JSONObject().put("userName", UrlTools.client_id).put("password", UrlTools.client_secret);
        JSONObject tok = new JSONObject(call("POST", UrlTools.URL_v3 + UrlTools.Cpapi_Token, body.toString(), "application/json", null)[1]);
        // The token is taken from result.token in the login reply and sent with the Bearer prefix.
        String auth = "Bearer " + tok.getJSONObject("result").getString("token");
        JSONObject res = new JSONObject(call("GET", url, null, null, auth)[1]);
        TeacherData t = gson.fromJson(res.getString("result"), TeacherData.class);
        assertEquals("21", t.getId());
        assertEquals("李明", t.getNickName());
        // For an unknown counselor only the JSON code field is checked for 404, not the HTTP
        // status.
        assertEquals("404", new JSONObject(call("GET", UrlTools.URL_v3 + UrlTools.Article_GetCounselor + "99", null, null, auth)[1]).getString("code"));
    }

    @Test
    public void leagueRanksByReturnAndPages() throws Exception {
        // Two rows per page, with the page number appended, so pages 1 and 2 hold ranks 1 to 4.
        String game = GAME + "/reqData/api.php?api=rank&pagesize=2&pagenum=";
        List<GameItem.DATABean> p1 = gson.fromJson(call("GET", game + 1, null, null, null)[1], GameItem.class).getDATA();
        List<GameItem.DATABean> p2 = gson.fromJson(call("GET", game + 2, null, null, null)[1], GameItem.class).getDATA();
        assertEquals(2, p1.size());
        assertEquals(2, p2.size());
        assertTrue(Double.parseDouble(p1.get(0).getAssetsRate()) >= Double.parseDouble(p1.get(1).getAssetsRate()));
        // The check runs across the page boundary, so the order holds over the whole ranking; for
        // example 5.1, 3.2 | 1.0, 0.00. The loop that follows asserts nothing if 7004 is not on
        // page 2.
        assertTrue(Double.parseDouble(p1.get(1).getAssetsRate()) >= Double.parseDouble(p2.get(0).getAssetsRate()));
        // the player in cash keeps his capital
        for (GameItem.DATABean b : p2) if ("7004".equals(b.getUID())) assertEquals("0.00", b.getAssetsRate());

        // The tab number is appended. With tab 1, user 7001 has two holdings, and an unknown user
        // gets the literal body [].
        String log = GAME + "/reqData/api.php?api=tdlog&uid=7001&pagesize=10&pagenum=1&tab=";
        GameDateItem[] holdings = gson.fromJson(call("GET", log + 1, null, null, null)[1], GameDateItem[].class);
        assertEquals(2, holdings.length);
        assertEquals("7001", holdings[0].getUID());
        assertEquals("[]", call("GET", log.replace("7001", "9999") + 1, null, null, null)[1]);
    }
}
