package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The HTTP paths of news: category articles on URL_v3 (Article/XinWen/page, by column,
 * product level or stocks) and their pages; channel news and notices (getChannelNewsList on the
 * news host, the main server and URL_sss; getChannelNoticList), a stock's news, notices and reports
 * (getStockNewsList on news.example and news-api.example, getStockNoticList, getStockYanBaoList),
 * the stock notice search (/News/Search), the news page (/getNewsContent) and notice attachments.
 * Records live in the store under newsArticles, channelNews, channelNotices and stockReports.
 */
final class NewsRoutes implements StubServer.Routes {
    static final String[] NOTICE = {"notice.example"};
    static final String[] NEWS_API = {"news-api.example"};
    static final String[] CHANNEL_NEWS = {"news.example", "main.example"};
    /** Channels that list everything (rolling news / notices). */
    private static final Set<String> ROLLING = Set.of("c00001", "n00001");

    @Override
    public void register(Http.Router r, Store store, StubServer server) {

        // C3: one page of category articles, newest first: by column id, or by stocks (stockIds); pid hides other levels' articles
        r.post(Hosts.V3, "/Article/XinWen/page", req -> {
            String auth = req.header("authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) return Http.Response.v2Fail("401", "未授权").status(401);
            int page = Math.max(1, parse(req.field("page"), 1)), size = Math.max(1, parse(req.field("pageSize"), 10));
            String column = req.field("id"), pid = req.field("pid");
            Set<String> stocks = new HashSet<>();
            JsonElement ids = req.json().isJsonObject() ? req.json().getAsJsonObject().get("stockIds") : null;
            if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) stocks.add(digits(e.getAsString()));
            List<JsonObject> all = select(store, "newsArticles", "createTime", a ->
                    (column == null || column.isEmpty() || column.equals(str(a, "columnId")))
                            && (stocks.isEmpty() || overlaps(a, "stockIds", stocks))
                            && forLevel(a, pid));
            JsonArray items = new JsonArray();
            for (JsonObject a : page(all, page, size)) {
                a.remove("content");
                a.remove("prd");
                a.remove("columnId");
                a.remove("stockIds");
                items.add(a);
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            return Http.Response.v2(o);
        });

        // the article pages (htmlUrl2) the category rows open
        r.get(Hosts.NEWS, "/article/{file}", req -> {
            JsonObject a = find(store, "newsArticles", "jNewId", stem(req.pathParams.get("file")));
            if (a == null) return html(404, "资讯不存在", "", "");
            return html(200, str(a, "title"), str(a, "createTime"), str(a, "content"));
        });

        // L1 / U1 / M15: one page of a channel's news (rolling = all, or the news of the stocks in stockcode)
        r.get(CHANNEL_NEWS, "/getChannelNewsList", req -> channelList(req, store, "channelNews", false));

        // L2: one page of a channel's notices
        r.get(NOTICE, "/getChannelNoticList", req -> channelList(req, store, "channelNotices", true));

        // L3 / L6: one page of the news of the stocks in stockcode
        Http.Handler stockNews = req -> stockList(req, store, "channelNews", false);
        r.get(Hosts.NEWS, "/getStockNewsList", stockNews);
        r.get(NEWS_API, "/getStockNewsList", stockNews);

        // L4: one page of the notices of the stocks in stockcode
        r.get(NOTICE, "/getStockNoticList", req -> stockList(req, store, "channelNotices", true));

        // L5: one page of the research reports of the stocks in stockcode
        r.get(NOTICE, "/getStockYanBaoList", req -> stockList(req, store, "stockReports", false));

        // M47: notices of one stock; data.page is the number of pages
        r.get(Hosts.MAIN, "/News/Search", req -> {
            Set<String> codes = codes(req.param("stockcode", ""));
            if (codes.isEmpty()) return Http.Response.fail("请输入股票代码");
            int page = Math.max(1, req.intParam("page", 1)), num = Math.max(1, req.intParam("num", 20));
            List<JsonObject> all = select(store, "channelNotices", "time", n -> overlaps(n, "stockcodes", codes));
            JsonArray list = new JsonArray();
            for (JsonObject n : page(all, page, num)) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(n, "title"));
                o.addProperty("time", str(n, "time"));
                o.addProperty("summary", str(n, "summary"));
                o.addProperty("atta", str(n, "atta"));
                o.addProperty("url", attaUrl(n));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("page", (all.size() + num - 1) / num);
            d.add("list", list);
            return Http.Response.ok(d);
        });

        // the news page NewsDetails_web_Activity loads
        r.get(Hosts.MAIN, "/getNewsContent", req -> {
            JsonObject n = find(store, "channelNews", "nid", req.param("newsId", ""));
            if (n == null) return html(404, "新闻不存在", "", "");
            return html(200, str(n, "title"), str(n, "source") + " " + str(n, "time"), str(n, "content"));
        });

        // a notice's attachment (atta_url)
        r.get(NOTICE, "/atta/{file}", req -> {
            JsonObject n = find(store, "channelNotices", "nid", stem(req.pathParams.get("file")));
            if (n == null || attaUrl(n).isEmpty()) return html(404, "附件不存在", "", "");
            return html(200, str(n, "title"), str(n, "time"), str(n, "content"));
        });
    }

    /** Channel lists (org.json parsers: result, data.page, data.isendpage, data.list). */
    private static Http.Response channelList(Http.Request req, Store store, String key, boolean notices) {
        String cid = req.param("cid", "");
        Set<String> codes = codes(req.param("stockcode", ""));
        int page = Math.max(1, req.intParam("page", 1)), num = Math.max(1, req.intParam("num", 20));
        List<JsonObject> all = select(store, key, "time", n -> !codes.isEmpty() ? overlaps(n, "stockcodes", codes)
                : ROLLING.contains(cid) || (notices ? contains(n, "cids", cid) : cid.equals(str(n, "cid"))));
        JsonArray list = new JsonArray();
        for (JsonObject n : page(all, page, num)) list.add(row(n, notices));
        JsonObject d = new JsonObject();
        d.addProperty("page", String.valueOf(page));
        d.addProperty("isendpage", page * num >= all.size() ? "1" : "0");
        d.add("list", list);
        return Http.Response.ok(d);
    }

    /** Stock lists (Gson beans: data.page, data.isEndPage, data.list). */
    private static Http.Response stockList(Http.Request req, Store store, String key, boolean notices) {
        Set<String> codes = codes(req.param("stockcode", ""));
        if (codes.isEmpty()) return Http.Response.fail("缺少股票代码");
        int page = Math.max(1, req.intParam("page", 1)), num = Math.max(1, req.intParam("num", 20));
        List<JsonObject> all = select(store, key, "time", n -> overlaps(n, "stockcodes", codes));
        JsonArray list = new JsonArray();
        for (JsonObject n : page(all, page, num)) {
            JsonObject o = n.has("nid") ? row(n, notices) : new JsonObject();
            o.addProperty("title", str(n, "title"));
            o.addProperty("time", str(n, "time"));
            if (n.has("source")) o.addProperty("source", str(n, "source"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", String.valueOf(page));
        d.addProperty("isEndPage", page * num >= all.size() ? "1" : "0");
        d.add("list", list);
        return Http.Response.ok(d);
    }

    private static JsonObject row(JsonObject n, boolean notice) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"nid", "title", "time", "summary", "img"}) o.addProperty(f, str(n, f));
        if (notice) {
            o.addProperty("atta", str(n, "atta"));
            o.addProperty("atta_url", attaUrl(n));
        } else {
            o.addProperty("pic", str(n, "pic"));
        }
        return o;
    }

    /** A notice has an attachment address when it has an attachment. */
    private static String attaUrl(JsonObject n) {
        return str(n, "atta").isEmpty() ? "" : "http://notice.example/atta/" + str(n, "nid") + ".html";
    }

    /** Copies of the records of key that pass, newest (by the time field) first. */
    private static List<JsonObject> select(Store store, String key, String timeField, Predicate<JsonObject> keep) {
        List<JsonObject> all = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.records(key)) {
                JsonObject o = e.getAsJsonObject();
                if (keep.test(o)) all.add(o.deepCopy());
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> str(o, timeField)).reversed());
        return all;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static JsonObject find(Store store, String key, String idField, String id) {
        synchronized (store) {
            for (JsonElement e : store.records(key)) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, idField).equals(id)) return o.deepCopy();
            }
        }
        return null;
    }

    /** Stock codes as the app sends them ("600519," or "600519,000001,"), as six digits each. */
    private static Set<String> codes(String s) {
        Set<String> out = new HashSet<>();
        for (String c : s.split(",")) if (!c.trim().isEmpty()) out.add(digits(c.trim()));
        return out;
    }

    private static String digits(String code) {
        return code.length() > 6 ? code.substring(code.length() - 6) : code;
    }

    private static boolean overlaps(JsonObject o, String field, Set<String> codes) {
        if (!o.has(field)) return false;
        for (JsonElement e : o.getAsJsonArray(field)) if (codes.contains(e.getAsString())) return true;
        return false;
    }

    private static boolean contains(JsonObject o, String field, String v) {
        if (!o.has(field)) return false;
        for (JsonElement e : o.getAsJsonArray(field)) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** A record carrying "prd" (product levels) is seen only by those levels. */
    private static boolean forLevel(JsonObject o, String pid) {
        return !o.has("prd") || (pid != null && contains(o, "prd", pid));
    }

    private static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static String stem(String file) {
        int dot = file.indexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Http.Response html(int status, String title, String sub, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + escape(sub) + "</p><div>" + escape(body) + "</div></body></html>";
        return Http.Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)).status(status);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
