/*
 * Serves the adviser, live-cast, forum and trading-league paths by reading and updating JSON
 * records in the shared Store, taking the store's lock while it walks or changes them. List paths
 * collect rows, sort them (newest or most viewed first, highest return first) and cut one page out
 * with page(), so a page past the end comes back as an empty list. An adviser's follower count is
 * the seeded followsBase plus the follow records that name that adviser. Posting, following and
 * asking require a known user whose userType is not 1; posting also requires an accepted
 * agreement, a known adviser or cast, and non-empty text, and a new post gets an id one above the
 * highest stored one. A league player's assets are cash plus holdings valued at the Market quote,
 * or at the stored bid price when the code matches no security.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The HTTP paths of advisers, live casts, courses and trading leagues: the forum of the main
 * server (advisers, the viewer's forum state, live casts and their pages, interaction posts, the
 * posting agreement, follows, questions), the adviser card of URL_v3 and the league ranking and
 * player logs of the game server. Records live in the store under advisers, adviserCasts,
 * adviserPosts, adviserFollows, adviserAgreements, adviserQuestions and leaguePlayers.
 */
final class AdvisersRoutes implements StubServer.Routes {
    static final String[] LIVE = {"live.host.example"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        Market market = new Market(store);

        // M21: the advisers (list) and the featured ones (top), each with its follower count
        r.get(Hosts.MAIN, "/Forum/IAList", req -> {
            String agent = req.param("agent", "");
            JsonArray list = new JsonArray(), top = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("advisers")) {
                    JsonObject a = e.getAsJsonObject();
                    if (!agent.isEmpty() && a.has("agents") && !contains(a.getAsJsonArray("agents"), agent)) continue;
                    JsonObject row = adviser(store, a);
                    list.add(row);
                    if (a.has("top") && a.get("top").getAsBoolean()) {
                        JsonObject t = row.deepCopy();
                        t.remove("agentid");
                        t.addProperty("followed", row.get("follows").getAsString());
                        top.add(t);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.add("top", top);
            return Http.Response.ok(d);
        });

        // M20: the viewer's forum state: agreement accepted, replies allowed (registered users only)
        r.get(Hosts.MAIN, "/Forum/UserInfo", req -> {
            Store.User u = store.userByUid(req.intParam("userid", -1));
            if (u == null) return Http.Response.fail("用户不存在");
            JsonObject d = new JsonObject();
            synchronized (store) {
                d.addProperty("userid", u.uid);
                d.addProperty("nickname", u.nickname);
                d.addProperty("icon", u.usericon);
                d.addProperty("agreementconfirmed", agreed(store, u.uid) ? 1 : 0);
                d.addProperty("allowreplay", u.userType == 1 ? 0 : 1);
            }
            return Http.Response.ok(d);
        });

        // C6: one adviser's card on URL_v3
        r.get(Hosts.V3, "/Article/GetCounselor/{id}", req -> {
            String a = req.header("authorization");
            if (a == null || !a.startsWith("Bearer ") || a.length() <= 7) return Http.Response.v2Fail("401", "未授权").status(401);
            JsonObject adv = findAdviser(store, req.pathParams.get("id"));
            if (adv == null) return Http.Response.v2Fail("404", "投顾不存在");
            JsonObject o = new JsonObject();
            synchronized (store) {
                o.addProperty("id", adv.get("userid").getAsString());
                o.addProperty("nickName", adv.get("nickname").getAsString());
                o.addProperty("tags", adv.get("tags").getAsString());
                o.addProperty("icon", adv.get("icon").getAsString());
                o.addProperty("certificate", adv.get("certificate").getAsString());
                o.addProperty("follows", String.valueOf(follows(store, adv)));
            }
            return Http.Response.v2(o);
        });

        // M18: an adviser's live casts (or all), newest first, 10 a page; data.page is the page count
        r.get(Hosts.MAIN, "/Forum/LiveCast", req -> {
            String author = req.param("authorid", "");
            int page = Math.max(1, req.intParam("page", 1));
            List<JsonObject> casts = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.records("adviserCasts")) {
                    JsonObject c = e.getAsJsonObject();
                    if (author.isEmpty() || author.equals(c.get("authorid").getAsString())) casts.add(cast(store, c));
                }
            }
            casts.sort(Comparator.comparing((JsonObject c) -> c.get("postdate").getAsString()).reversed());
            JsonObject d = new JsonObject();
            d.addProperty("page", (casts.size() + 9) / 10);
            d.add("list", page(casts, page, 10));
            return Http.Response.ok(d);
        });

        // M19: the most viewed live casts
        r.get(Hosts.MAIN, "/Forum/TopLiveCast", req -> {
            List<JsonObject> casts = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.records("adviserCasts")) casts.add(cast(store, e.getAsJsonObject()));
            }
            casts.sort(Comparator.comparingInt((JsonObject c) -> c.get("views").getAsInt()).reversed());
            JsonObject d = new JsonObject();
            d.add("list", page(casts, 1, 5));
            return Http.Response.ok(d);
        });

        // a live cast's page (contenturl on the main server; AdviserFragment's live host); counts a view
        Http.Handler content = req -> {
            synchronized (store) {
                for (JsonElement e : store.records("adviserCasts")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsString().equals(req.pathParams.get("id"))) {
                        c.addProperty("views", c.get("views").getAsInt() + 1);
                        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(c.get("subject").getAsString())
                                + "</title></head><body><h3>" + escape(c.get("subject").getAsString()) + "</h3><p>"
                                + escape(c.get("postdate").getAsString()) + "</p><div>" + escape(c.get("content").getAsString()) + "</div></body></html>";
                        return Http.Response.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            return Http.Response.text(404, "no such live cast");
        };
        r.get(Hosts.MAIN, "/Forum/LiveCast/Content/{id}", content);
        r.get(LIVE, "/LiveCast/Content/{id}", content);

        // M16: interaction posts by adviser (editorid) or by live cast (tid); posting needs a
        // registered user who accepted the agreement, a known adviser or cast, and a text
        r.route("GET,POST", Hosts.MAIN, "/Forum/LiveCastInteract", req -> {
            boolean byCast = req.has("tid");
            String key = byCast ? req.param("tid", "") : req.param("editorid", "");
            if ("POST".equals(req.method)) return post(store, req, byCast, key);
            int page = Math.max(1, req.intParam("page", 1));
            List<JsonObject> posts = new ArrayList<>();
            synchronized (store) {
                for (JsonElement e : store.records("adviserPosts")) {
                    JsonObject p = e.getAsJsonObject();
                    if (key.equals(p.get(byCast ? "tid" : "editorid").getAsString())) posts.add(postRow(store, p));
                }
            }
            posts.sort(Comparator.comparingInt((JsonObject p) -> p.get("pid").getAsInt()).reversed());
            JsonObject d = new JsonObject();
            d.add("list", page(posts, page, 10));
            return Http.Response.ok(d);
        });

        // M17: the viewer accepts the posting agreement
        r.post(Hosts.MAIN, "/Forum/Agreement", req -> {
            Store.User u = store.userByUid(req.intParam("userid", -1));
            if (u == null || u.userType == 1) return Http.Response.fail("请注册或登录手机账号");
            synchronized (store) {
                if (!agreed(store, u.uid)) store.records("adviserAgreements").add(u.uid);
            }
            return Http.Response.ok(null);
        });

        // M22-M24: the advisers a user follows; follow and unfollow
        r.get(Hosts.MAIN, "/Forum/FollowingList", req -> {
            int uid = req.intParam("userid", -1);
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("adviserFollows")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("userid").getAsInt() == uid) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userid", f.get("followuid").getAsInt());
                        list.add(row);
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Http.Response.ok(d);
        });
        r.get(Hosts.MAIN, "/Forum/Follow", req -> {
            Store.User u = store.userByUid(req.intParam("userid", -1));
            JsonObject adv = findAdviser(store, req.param("followuid", ""));
            if (u == null || u.userType == 1) return Http.Response.fail("请注册或登录手机账号");
            if (adv == null) return Http.Response.fail("投顾不存在");
            synchronized (store) {
                if (followIndex(store, u.uid, adv.get("userid").getAsInt()) < 0) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userid", u.uid);
                    f.addProperty("followuid", adv.get("userid").getAsInt());
                    store.records("adviserFollows").add(f);
                }
            }
            return Http.Response.ok(null);
        });
        r.get(Hosts.MAIN, "/Forum/Unfollow", req -> {
            int uid = req.intParam("userid", -1), followuid = req.intParam("followuid", -1);
            synchronized (store) {
                int i = followIndex(store, uid, followuid);
                if (i < 0) return Http.Response.fail("未关注");
                store.records("adviserFollows").remove(i);
            }
            return Http.Response.ok(null);
        });

        // M25: a question to an adviser
        r.post(Hosts.MAIN, "/Forum/Consult", req -> {
            Store.User u = store.userByUid(req.intParam("userid", -1));
            if (u == null || u.userType == 1) return Http.Response.fail("请注册或登录手机账号");
            if (findAdviser(store, req.param("editorid", "")) == null) return Http.Response.fail("投顾不存在");
            String text = req.param("content", "").trim();
            if (text.isEmpty()) return Http.Response.fail("请输入问题");
            synchronized (store) {
                JsonArray qs = store.records("adviserQuestions");
                JsonObject q = new JsonObject();
                q.addProperty("id", qs.size() + 1);
                q.addProperty("editorid", req.param("editorid"));
                q.addProperty("userid", u.uid);
                q.addProperty("content", text);
                q.addProperty("postdate", Dates.now().format(TIME));
                qs.add(q);
            }
            return Http.Response.ok(null);
        });

        // G1 / G2: the league ranking (best return first, valued at the current quotes) and a
        // player's holdings (tab 1) or trades (tab 3)
        r.get(Hosts.GAME, "/reqData/api.php", req -> {
            String api = req.param("api", "");
            int size = Math.max(1, req.intParam("pagesize", 10)), num = Math.max(1, req.intParam("pagenum", 1));
            if ("rank".equals(api)) {
                List<JsonObject> rows = new ArrayList<>();
                synchronized (store) {
                    for (JsonElement e : store.records("leaguePlayers")) rows.add(rank(store, market, e.getAsJsonObject()));
                }
                rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("rate").getAsDouble()).reversed());
                for (JsonObject row : rows) row.remove("rate");
                JsonObject o = new JsonObject();
                o.add("DATA", page(rows, num, size));
                return Http.Response.json(o);
            }
            if ("tdlog".equals(api)) {
                JsonObject player = null;
                synchronized (store) {
                    for (JsonElement e : store.records("leaguePlayers")) {
                        if (e.getAsJsonObject().get("UID").getAsString().equals(req.param("uid", ""))) player = e.getAsJsonObject().deepCopy();
                    }
                }
                if (player == null) return Http.Response.json(new JsonArray());
                boolean trades = "3".equals(req.param("tab", "1"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : player.getAsJsonArray(trades ? "trades" : "holdings")) {
                    JsonObject row = e.getAsJsonObject();
                    if (!trades) row.addProperty("UID", player.get("UID").getAsString());
                    rows.add(row);
                }
                if (trades) rows.sort(Comparator.comparing((JsonObject t) -> t.get("TradeTime").getAsString()).reversed());
                return Http.Response.json(page(rows, num, size));
            }
            return Http.Response.text(404, "unknown api");
        });
    }

    private static Http.Response post(Store store, Http.Request req, boolean byCast, String key) {
        Store.User u = store.userByUid(req.intParam("userid", -1));
        if (u == null || u.userType == 1) return Http.Response.fail("请注册或登录手机账号");
        String editor = key;
        if (byCast) {
            JsonObject c = findCast(store, key);
            if (c == null) return Http.Response.fail("直播不存在");
            editor = c.get("authorid").getAsString();
        } else if (findAdviser(store, key) == null) {
            return Http.Response.fail("投顾不存在");
        }
        synchronized (store) {
            if (!agreed(store, u.uid)) return Http.Response.fail("请先同意互动协议");
        }
        String text = req.param("content", "");
        // the live-cast chat sends its text URL-encoded; the adviser page sends it as typed
        if (byCast) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        text = text.trim();
        if (text.isEmpty()) return Http.Response.fail("请输入内容");
        int cited = req.intParam("citedpid", 0);
        synchronized (store) {
            JsonArray posts = store.records("adviserPosts");
            if (cited != 0 && findPost(store, cited) == null) return Http.Response.fail("回复的内容不存在");
            int pid = 1;
            for (JsonElement e : posts) pid = Math.max(pid, e.getAsJsonObject().get("pid").getAsInt() + 1);
            JsonObject p = new JsonObject();
            p.addProperty("pid", pid);
            p.addProperty("editorid", editor);
            p.addProperty("tid", byCast ? key : "");
            p.addProperty("authorid", u.uid);
            p.addProperty("content", text);
            p.addProperty("postdate", Dates.now().format(TIME));
            p.addProperty("citedpid", cited);
            posts.add(p);
        }
        return Http.Response.ok(null);
    }

    /** A stored post as the app reads it: author name and icon, content URL-encoded, the cited post. */
    private static JsonObject postRow(Store store, JsonObject p) {
        JsonObject o = new JsonObject();
        int authorid = p.get("authorid").getAsInt();
        JsonObject adv = findAdviser(store, String.valueOf(authorid));
        Store.User u = adv == null ? store.userByUid(authorid) : null;
        o.addProperty("pid", p.get("pid").getAsInt());
        o.addProperty("authorid", authorid);
        o.addProperty("author", adv != null ? adv.get("nickname").getAsString() : u != null && !u.nickname.isEmpty() ? u.nickname : "用户" + authorid);
        o.addProperty("usericon", adv != null ? adv.get("icon").getAsString() : u != null ? u.usericon : "");
        o.addProperty("usertype", adv != null ? 0 : 1);
        o.addProperty("content", encode(p.get("content").getAsString()));
        o.addProperty("postdate", p.get("postdate").getAsString());
        o.addProperty("allowreply", adv != null ? 1 : 0);
        int cited = p.get("citedpid").getAsInt();
        o.addProperty("citedpid", cited);
        JsonObject c = cited == 0 ? null : findPost(store, cited);
        if (c != null) {
            JsonObject cp = new JsonObject();
            cp.addProperty("content", encode(c.get("content").getAsString()));
            o.add("citedpost", cp);
        }
        return o;
    }

    private static JsonObject adviser(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"userid", "agentid", "nickname", "icon", "status", "tags", "views", "certificate", "introduction"}) {
            if (a.has(k)) o.add(k, a.get(k));
        }
        o.addProperty("follows", String.valueOf(follows(store, a)));
        return o;
    }

    private static JsonObject cast(Store store, JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject adv = findAdviser(store, c.get("authorid").getAsString());
        o.addProperty("id", c.get("id").getAsString());
        o.addProperty("subject", c.get("subject").getAsString());
        o.addProperty("contenturl", "/Forum/LiveCast/Content/" + c.get("id").getAsString());
        o.addProperty("postdate", c.get("postdate").getAsString());
        o.addProperty("views", c.get("views").getAsInt());
        o.addProperty("author", adv == null ? "" : adv.get("nickname").getAsString());
        o.addProperty("nickname", adv == null ? "" : adv.get("nickname").getAsString());
        o.addProperty("icon", adv == null ? "" : adv.get("icon").getAsString());
        o.addProperty("introduction", adv == null ? "" : adv.get("introduction").getAsString());
        return o;
    }

    /** A player's row: assets = cash + holdings at the current price; rate against the starting capital. */
    private static JsonObject rank(Store store, Market market, JsonObject p) {
        double assets = p.get("cash").getAsDouble();
        for (JsonElement e : p.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            Store.Security s = security(store, h.get("CODE").getAsString());
            double price = s == null ? h.get("BidPrice").getAsDouble() : market.quote(s).nominal;
            assets += price * h.get("HoldVolume").getAsDouble();
        }
        double capital = p.get("capital").getAsDouble();
        double rate = capital == 0 ? 0 : (assets - capital) / capital * 100;
        JsonObject o = new JsonObject();
        o.addProperty("UID", p.get("UID").getAsString());
        o.addProperty("NickName", p.get("NickName").getAsString());
        o.addProperty("Sex", p.get("Sex").getAsString());
        o.addProperty("Assets", String.format(Locale.ROOT, "%.2f", assets));
        o.addProperty("AssetsRate", String.format(Locale.ROOT, "%.2f", rate));
        o.addProperty("rate", rate);
        return o;
    }

    private static Store.Security security(Store store, String code) {
        for (Store.Security s : store.securities()) if (!s.isIndex() && s.digits().equals(code)) return s;
        return null;
    }

    private static JsonObject findAdviser(Store store, String id) {
        synchronized (store) {
            for (JsonElement e : store.records("advisers")) {
                if (e.getAsJsonObject().get("userid").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findCast(Store store, String id) {
        synchronized (store) {
            for (JsonElement e : store.records("adviserCasts")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findPost(Store store, int pid) {
        synchronized (store) {
            for (JsonElement e : store.records("adviserPosts")) {
                if (e.getAsJsonObject().get("pid").getAsInt() == pid) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seeded follower count plus the users following now. */
    private static int follows(Store store, JsonObject adv) {
        int n = adv.has("followsBase") ? adv.get("followsBase").getAsInt() : 0;
        int id = adv.get("userid").getAsInt();
        synchronized (store) {
            for (JsonElement e : store.records("adviserFollows")) if (e.getAsJsonObject().get("followuid").getAsInt() == id) n++;
        }
        return n;
    }

    private static int followIndex(Store store, int uid, int followuid) {
        JsonArray fs = store.records("adviserFollows");
        for (int i = 0; i < fs.size(); i++) {
            JsonObject f = fs.get(i).getAsJsonObject();
            if (f.get("userid").getAsInt() == uid && f.get("followuid").getAsInt() == followuid) return i;
        }
        return -1;
    }

    private static boolean agreed(Store store, int uid) {
        for (JsonElement e : store.records("adviserAgreements")) if (e.getAsInt() == uid) return true;
        return false;
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
