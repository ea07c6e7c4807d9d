/*
 * Registers handlers on the router that read records from the shared store, mostly while holding
 * the store's lock, then filter, sort and page them into JSON or HTML responses. The V3 dashboard
 * paths accept any authorization header that starts with "Bearer " and has more after it, but the
 * token path itself checks only the cpapiClients records. The lesson day list accepts only tokens
 * kept in lessonTokens, which only the login path fills, so login must run first in each server's
 * lifetime. The plates answer holds up to five index quotes, then blocks by descending change, up
 * to eight in all.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP paths of the home screen: the cpapi token and the home dashboard on URL_v3 (icons, plates
 * computed from the quote store, news, columns, column articles, the gold stock pool), the lesson
 * service's login and day list, the adviser notice list and the notice / daily-notice pages.
 * Records live in the store under homeIcons, homeNews, homeColumns, homeArticles, homeStockPool,
 * homeLessons, lessonAccounts, cpapiClients, iaNotices and dailyNotices.
 */
final class HomeRoutes implements StubServer.Routes {
    static final String[] AUTH = {"auth.example"};
    static final String[] API = {"api.example"};
    /** Lesson-service tokens handed out by loginapiwxent, with the account they stand for. */
    private final Map<String, String> lessonTokens = new ConcurrentHashMap<>();

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        Market market = new Market(store);

        // C1: cpapi token for a known client
        r.post(Hosts.V3, "/Cpapi/Token", req -> {
            String user = req.field("userName"), pass = req.field("password");
            if (!match(store.records("cpapiClients"), "userName", user, pass)) return Http.Response.v2Fail("401", "用户名或密码错误");
            JsonObject o = new JsonObject();
            o.addProperty("token", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((user + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8)));
            return Http.Response.v2(o);
        });

        // C7: carousels, feature icons and adverts
        r.get(Hosts.V3, "/Article/getCigIconlist", req -> {
            if (!bearer(req)) return unauthorized();
            JsonObject icons = store.setting("homeIcons");
            JsonObject o = new JsonObject();
            for (String k : new String[] {"carousels", "icons", "adverts"}) {
                o.add(k, icons.has(k) ? icons.get(k).deepCopy() : new JsonArray());
            }
            return Http.Response.v2(o);
        });

        // C8: the 8 plates (5 indexes, then the 3 strongest blocks), latest news and column articles
        r.get(Hosts.V3, "/Article/getPlatelist", req -> {
            if (!bearer(req)) return unauthorized();
            JsonArray plates = new JsonArray();
            for (Store.Security s : store.securities()) {
                if (s.isIndex() && plates.size() < 5) plates.add(plate(s.name, market.quote(s).chgPer()));
            }
            List<Market.BlockFigures> blocks = new ArrayList<>();
            for (Store.Block b : store.blocks()) blocks.add(market.block(b));
            blocks.sort(Comparator.comparingDouble((Market.BlockFigures f) -> f.chgPer).reversed());
            for (int i = 0; i < blocks.size() && plates.size() < 8; i++) plates.add(plate(blocks.get(i).block.name, blocks.get(i).chgPer));
            JsonObject o = new JsonObject();
            o.add("stopPlates", plates);
            o.add("news", latest(store, "homeNews", null, null, 1, 5));
            o.add("articles", latest(store, "homeArticles", null, null, 1, 3));
            return Http.Response.v2(o);
        });

        // C4: the columns a product level sees
        r.get(Hosts.V3, "/Article/GetColumn/{pid}", req -> {
            if (!bearer(req)) return unauthorized();
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("homeColumns")) {
                    JsonObject c = e.getAsJsonObject();
                    if (forLevel(c, req.param("pid"))) {
                        JsonObject col = new JsonObject();
                        col.add("id", c.get("id"));
                        col.add("name", c.get("name"));
                        out.add(col);
                    }
                }
            }
            return Http.Response.v2(out);
        });

        // C2: one page of column articles, by column (cid) and author (authorId, "0" = all)
        r.post(Hosts.V3, "/Article/page", req -> {
            if (!bearer(req)) return unauthorized();
            int page = Math.max(1, parse(req.field("page"), 1)), size = Math.max(1, parse(req.field("pageSize"), 10));
            String cid = req.field("cid"), author = req.field("authorId");
            JsonObject o = new JsonObject();
            o.add("items", latest(store, "homeArticles", cid, "0".equals(author) ? null : author, page, size));
            return Http.Response.v2(o);
        });

        // C5: the gold stock pool, current (status 1) or removed (status 2), priced from the quotes
        r.post(Hosts.V3, "/Article/stockpool", req -> {
            if (!bearer(req)) return unauthorized();
            boolean removed = "2".equals(req.field("status"));
            JsonArray items = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("homeStockPool")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    boolean isRemoved = s.has("removeDate") && !s.get("removeDate").getAsString().isEmpty();
                    if (isRemoved != removed || !forLevel(s, req.field("pid"))) continue;
                    s.remove("prd");
                    Store.Security sec = security(store, s.get("code").getAsString());
                    double join = s.get("joinPrice").getAsDouble();
                    double now = isRemoved ? s.get("removePrice").getAsDouble() : sec == null ? join : market.quote(sec).nominal;
                    s.addProperty("nowPrice", String.format(Locale.ROOT, "%.2f", now));
                    s.addProperty("fluctuation", String.format(Locale.ROOT, "%.2f", join == 0 ? 0 : (now - join) / join * 100));
                    items.add(s);
                }
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            return Http.Response.v2(o);
        });

        // L8: lesson-service login
        r.post(AUTH, "/gejcn-boot/sys/loginapiwxent", req -> {
            String user = req.field("username"), pass = req.field("password");
            if (!match(store.records("lessonAccounts"), "username", user, pass)) return Http.Response.v2Fail("500", "账号或密码错误");
            String token = Long.toHexString(System.nanoTime()) + Integer.toHexString(user.hashCode());
            lessonTokens.put(token, user);
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return Http.Response.v2(o);
        });

        // L9: the lessons of the latest day not after today
        r.get(Hosts.COURSES, "/gejcn-boot/pms/lnLessonsSubject/daylist", req -> {
            String token = req.header("Authorization");
            if (token == null || !lessonTokens.containsKey(token)) return Http.Response.v2Fail("401", "token失效").status(401);
            int today = Dates.today(), day = 0;
            JsonArray out = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("homeLessons")) {
                    int d = e.getAsJsonObject().get("date").getAsInt();
                    if (d <= today && d > day) day = d;
                }
                for (JsonElement e : store.records("homeLessons")) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    if (l.remove("date").getAsInt() == day) out.add(l);
                }
            }
            return Http.Response.v2(out);
        });

        // L7: adviser notices of a channel, newest first, 'num' a page
        r.get(API, "/getIANoticList", req -> {
            String cid = req.param("cid", "");
            int page = Math.max(1, req.intParam("page", 1)), num = Math.max(1, req.intParam("num", 20));
            List<JsonObject> all = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.records("iaNotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (cid.isEmpty() || cid.equals(n.get("cid").getAsString())) all.add(n);
                }
            }
            all.sort(Comparator.comparing((JsonObject n) -> n.get("release_time").getAsString()).reversed());
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
                JsonObject n = all.get(i).deepCopy();
                n.remove("content");
                n.addProperty("rn", i + 1);
                list.add(n);
            }
            JsonObject d = new JsonObject();
            d.addProperty("page", page);
            d.addProperty("isendpage", page * num >= all.size() ? 1 : 0);
            d.add("list", list);
            return Http.Response.ok(d);
        });

        // the notice page (IANoticContentActivity)
        r.get(Hosts.MAIN, "/getIANoticContent", req -> {
            String nid = req.param("nid", "");
            synchronized (store) {
                for (JsonElement e : store.records("iaNotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.get("nid").getAsString().equals(nid)) {
                        return html(n.get("title").getAsString(), n.get("publisher").getAsString() + " " + n.get("release_time").getAsString(), n.get("content").getAsString());
                    }
                }
            }
            return html("公告不存在", "", "没有编号为 " + escape(nid) + " 的公告").status(404);
        });

        // the daily notice of a channel (nid) for a date (yyyy-MM-dd)
        r.get(Hosts.MAIN, "/getDailyNotic", req -> {
            String nid = req.param("nid", ""), date = req.param("date", "");
            synchronized (store) {
                for (JsonElement e : store.records("dailyNotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (n.get("nid").getAsString().equals(nid) && n.get("date").getAsString().equals(date)) {
                        return html(n.get("title").getAsString(), date, n.get("content").getAsString());
                    }
                }
            }
            return html("每日晨报", escape(date), "当日没有晨报");
        });
    }

    private static boolean bearer(Http.Request req) {
        String a = req.header("authorization");
        return a != null && a.startsWith("Bearer ") && a.length() > 7;
    }

    private static Http.Response unauthorized() {
        return Http.Response.v2Fail("401", "未授权").status(401);
    }

    static boolean match(JsonArray accounts, String nameKey, String user, String pass) {
        if (user == null || pass == null) return false;
        synchronized (accounts) {
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                if (user.equals(a.get(nameKey).getAsString()) && pass.equals(a.get("password").getAsString())) return true;
            }
        }
        return false;
    }

    private static JsonObject plate(String name, double chg) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("chg", String.format(Locale.ROOT, "%+.2f%%", chg));
        return p;
    }

    /** A record carrying "prd" (a list of product levels) is seen only by those levels. */
    private static boolean forLevel(JsonObject o, String pid) {
        if (!o.has("prd") || pid == null || pid.isEmpty()) return true;
        for (JsonElement e : o.getAsJsonArray("prd")) if (e.getAsString().equals(pid)) return true;
        return false;
    }

    /** Records of key, newest createTime first, filtered by columnId and authorId when given, one page. */
    private static JsonArray latest(Store store, String key, String cid, String author, int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.records(key)) {
                JsonObject o = e.getAsJsonObject();
                if (cid != null && !cid.isEmpty() && o.has("columnId") && !cid.equals(o.get("columnId").getAsString())) continue;
                if (author != null && !author.isEmpty() && !author.equals(o.get("authorId").getAsString())) continue;
                all.add(o);
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i).deepCopy());
        return out;
    }

    private static Store.Security security(Store store, String code) {
        for (Store.Security s : store.securities()) if (s.digits().equals(code)) return s;
        return null;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Http.Response html(String title, String sub, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + sub + "</p><div>" + body + "</div></body></html>";
        return Http.Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
