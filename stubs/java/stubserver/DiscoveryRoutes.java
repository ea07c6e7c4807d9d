package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The HTTP paths of discovery (AI stock picking): the cloud OpenAPI that
 * com.seldelor.open.sdk.ApiManager calls, POST http://cloud.example/api/cloud/&lt;appId&gt;/&lt;path&gt;/request.json
 * with a JSON body carrying "cmd" and the headers signature = md5(appId + security + token + nonceStr)
 * and nonceStr. Answers are computed from the quote store and the records under cloudApps (the
 * credentials), aiSignals (signal stock, kind, date: prices and returns come from the daily bars),
 * aiRobots (funds and holdings: values from the quotes), aiRobotTrades (trades: prices from the daily
 * bars) and aiRobotTips (next-day signals); and the main server's /Ai/getIncomeList (best picks by return)
 * and, for the old AI pages, /Ai/getList and /Ai/getMoreList (buy / sell signals, also on the test server),
 * and the robot service's /api/ai/robot/list.json and history.json (of a robot, or of a league player by uid).
 * Symbols are written SH600000 / SZ000001; dates and times are millisecond stamps in China time.
 */
final class DiscoveryRoutes implements StubServer.Routes {
    private static final String CLOUD = "/api/cloud/{appId}/";
    /** Signal kinds of 1030: 0 sell, 1 best choice, 3 buy. */
    static final int SELL = 0, BEST = 1, BUY = 3;

    private Store store;
    private Market market;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        this.store = store;
        this.market = new Market(store);

        // A1 (1030): signal rank of one kind, paged
        cloud(r, "ai/signal_rank", 1030, req -> {
            int flag = num(req, "flag", -1);
            if (flag != SELL && flag != BEST && flag != BUY) return error(400, "flag 无效");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : records("aiSignals")) {
                if (s.get("flag").getAsInt() == flag) {
                    JsonObject row = signal(s);
                    if (row != null) rows.add(row);
                }
            }
            Comparator<JsonObject> order = flag == BEST
                    ? Comparator.comparingDouble((JsonObject o) -> o.get("earning").getAsDouble()).reversed()
                    : Comparator.comparingLong((JsonObject o) -> o.get("date").getAsLong()).reversed();
            rows.sort(order.thenComparing(o -> o.get("symbol").getAsString()));
            int index = Math.max(1, num(req, "index", 1)), size = Math.max(1, num(req, "pageSize", 10));
            JsonObject page = new JsonObject();
            page.addProperty("index", index);
            page.addProperty("pageSize", size);
            page.addProperty("total", rows.size());
            page.add("data", array(Market.page(rows, (index - 1) * size, size)));
            return Http.Response.cloud(page);
        });

        // A4 (1040): the symbol table, 500 a page, optionally of one market
        cloud(r, "symbol/get_basic", 1040, req -> {
            String mk = req.field("market");
            int index = Math.max(1, num(req, "index", 1));
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Security s : market.stocks(0)) {
                String symbol = symbol(s.code);
                if (mk != null && !mk.isEmpty() && !symbol.startsWith(mk.toUpperCase(Locale.ROOT))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("symbol", symbol);
                o.addProperty("name", s.name);
                o.addProperty("market", symbol.substring(0, 2));
                rows.add(o);
            }
            return Http.Response.cloud(array(Market.page(rows, (index - 1) * 500, 500)));
        });

        // A2 (1060): all robots with their holdings
        cloud(r, "robot/list", 1060, req -> {
            JsonArray out = new JsonArray();
            for (JsonObject robot : records("aiRobots")) out.add(robot(robot));
            return Http.Response.cloud(out);
        });

        // A3 (1100): one robot
        cloud(r, "robot/get", 1100, req -> {
            JsonObject robot = findRobot(req);
            return robot == null ? error(404, "机器人不存在") : Http.Response.cloud(robot(robot));
        });

        // A5 (1080): a robot's trades, newest first; type -1 all, 0 buys, 1 sells
        cloud(r, "robot/history", 1080, req -> {
            JsonObject robot = findRobot(req);
            if (robot == null) return error(404, "机器人不存在");
            int type = num(req, "type", -1);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : trades(robot.get("robotId").getAsInt())) {
                if (type == -1 || t.get("type").getAsInt() == type) rows.add(t);
            }
            int index = Math.max(1, num(req, "index", 1)), size = Math.max(1, num(req, "pageSize", 10));
            JsonObject page = new JsonObject();
            page.addProperty("index", index);
            page.addProperty("total", rows.size());
            page.add("data", array(Market.page(rows, (index - 1) * size, size)));
            return Http.Response.cloud(page);
        });

        // A6 (1090): a robot's signals for the next trade day
        cloud(r, "robot/tip", 1090, req -> {
            JsonObject robot = findRobot(req);
            if (robot == null) return error(404, "机器人不存在");
            long next = stamp(nextTradeDay(store.tradeDate));
            JsonArray out = new JsonArray();
            for (JsonObject t : records("aiRobotTips")) {
                if (t.get("robotId").getAsInt() != robot.get("robotId").getAsInt()) continue;
                Store.Security s = store.security(code(t.get("symbol").getAsString()));
                if (s == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("symbol", t.get("symbol").getAsString());
                o.addProperty("symbolName", s.name);
                o.addProperty("tradeDate", String.valueOf(next));
                o.addProperty("type", t.get("type").getAsString());
                out.add(o);
            }
            return Http.Response.cloud(out);
        });

        // D11: the best-choice signals of the last month (reqtype=month) or year, by return, limit a page (start = page)
        r.get(Hosts.MAIN, "/Ai/getIncomeList", req -> {
            int from = Dates.plusDays(store.tradeDate, "year".equals(req.param("reqtype", "month")) ? -365 : -30);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : records("aiSignals")) {
                if (s.get("flag").getAsInt() != BEST || s.get("date").getAsInt() < from) continue;
                JsonObject sig = signal(s);
                if (sig == null) continue;
                String symbol = s.get("symbol").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("stock_code", symbol.substring(2));
                o.addProperty("stock_code_type", code(symbol));
                o.addProperty("stock_name", sig.get("stockName").getAsString());
                o.addProperty("tclose", sig.get("nominal").getAsString());
                o.addProperty("type", req.param("reqtype", "month"));
                o.addProperty("price", sig.get("buyPrice").getAsString());
                o.addProperty("income", money(sig.get("earning").getAsDouble() * 100));   // percent
                rows.add(o);
            }
            rows.sort(Comparator.comparingDouble((JsonObject o) -> o.get("income").getAsDouble()).reversed());
            int size = Math.max(1, req.intParam("limit", 20)), page = Math.max(1, req.intParam("start", 1));
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.addProperty("total", String.valueOf(rows.size()));
            o.add("list", array(Market.page(rows, (page - 1) * size, size)));
            return Http.Response.json(o);
        });

        // D12 (old AI pages, main or test server): the newest buy and sell signals, limit of each
        String[] oldAi = {Hosts.MAIN[0], Hosts.TEST[0]};
        r.get(oldAi, "/Ai/getList", req -> {
            int size = Math.max(1, req.intParam("limit", 5));
            JsonObject lists = new JsonObject();
            lists.add("buyList", array(Market.page(oldSignals(BUY, "-1"), 0, size)));
            lists.add("sellList", array(Market.page(oldSignals(SELL, "1"), 0, size)));
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.add("list", lists);
            return Http.Response.json(o);
        });

        // D12: one kind's signals (reqtype buy / sell), newest first, limit a page (start = page)
        r.get(oldAi, "/Ai/getMoreList", req -> {
            String type = req.param("reqtype", "");
            if (!"buy".equals(type) && !"sell".equals(type)) return Http.Response.json(error0("reqtype 无效"));
            List<JsonObject> rows = oldSignals("buy".equals(type) ? BUY : SELL, "buy".equals(type) ? "-1" : "1");
            int size = Math.max(1, req.intParam("limit", 10)), page = Math.max(1, req.intParam("start", 1));
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.addProperty("total", String.valueOf(rows.size()));
            o.add("list", array(Market.page(rows, (page - 1) * size, size)));
            return Http.Response.json(o);
        });

        // D12: the robot service of the old pages (configured robot server and its literal hosts): all robots
        String[] robotService = {Hosts.ROBOT[0], "ai.v4.robots.example", "robot-service.example"};
        r.post(robotService, "/api/ai/robot/list.json", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject robot : records("aiRobots")) out.add(robot(robot));
            return Http.Response.json(robotAnswer(out));
        });

        // D12: one robot's trades (robotId in the JSON body), newest first;
        // G2: the league player page sends the player's uid instead, answered with that player's trades
        r.post(robotService, "/api/ai/robot/history.json", req -> {
            JsonObject robot = findRobot(req);
            JsonObject player = robot == null ? findPlayer(req.field("robotId")) : null;
            JsonArray rows = new JsonArray();
            if (robot != null) {
                for (JsonObject t : trades(robot.get("robotId").getAsInt())) {
                    t.addProperty("codeName", t.get("symbolNmae").getAsString());
                    t.addProperty("stockName", t.get("symbolNmae").getAsString());
                    t.addProperty("type", "1".equals(t.get("type").getAsString()) ? "0" : "1"); // these pages read 0 as a sale
                    rows.add(t);
                }
            } else if (player != null) {
                for (JsonObject t : playerTrades(player)) rows.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("data", rows);
            JsonObject o = robotAnswer(data);
            if (robot == null && player == null) o.getAsJsonObject("message").addProperty("state", 1);
            return Http.Response.json(o);
        });
    }

    /** The robot service's envelope {message{state 0}, data}. */
    private static JsonObject robotAnswer(JsonElement data) {
        JsonObject message = new JsonObject();
        message.addProperty("state", 0);
        JsonObject o = new JsonObject();
        o.add("message", message);
        o.add("data", data);
        return o;
    }

    /** The old pages' rows {stock_code, stock_code_type, stock_name, tclose, type, price, income} of one signal kind (type "-1" buy, "1" sell), newest first. */
    private List<JsonObject> oldSignals(int flag, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : records("aiSignals")) {
            if (s.get("flag").getAsInt() != flag) continue;
            JsonObject sig = signal(s);
            if (sig == null) continue;
            String symbol = s.get("symbol").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("stock_code", symbol.substring(2));
            o.addProperty("stock_code_type", code(symbol));
            o.addProperty("stock_name", sig.get("stockName").getAsString());
            o.addProperty("tclose", sig.get("nominal").getAsString());
            o.addProperty("type", type);
            o.addProperty("price", sig.get(flag == SELL ? "sellPrice" : "buyPrice").getAsString());
            o.addProperty("income", money(sig.get("earning").getAsDouble() * 100));   // percent
            o.addProperty("date", sig.get("date").getAsLong());
            rows.add(o);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("date").getAsLong()).reversed()
                .thenComparing(o -> o.get("stock_code_type").getAsString()));
        return rows;
    }

    private static JsonObject error0(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("msg", msg);
        return o;
    }

    // ---------------------------------------------------------------- the cloud envelope and its checks

    /** One command path: POST, JSON body with the matching "cmd", known appId and a valid signature. */
    private void cloud(Http.Router r, String path, int cmd, Http.Handler h) {
        r.post(Hosts.CLOUD, CLOUD + path + "/request.json", req -> {
            JsonObject app = null;
            for (JsonObject a : records("cloudApps")) {
                if (a.get("appId").getAsString().equals(req.pathParams.get("appId"))) app = a;
            }
            if (app == null) return error(403, "appId 无效");
            String nonce = req.header("nonceStr"), sign = req.header("signature");
            String want = md5(app.get("appId").getAsString() + app.get("security").getAsString()
                    + app.get("token").getAsString() + nonce);
            if (nonce == null || sign == null || !want.equalsIgnoreCase(sign)) return error(401, "签名错误");
            if (!String.valueOf(cmd).equals(req.field("cmd"))) return error(400, "cmd 与接口不符");
            return h.handle(req);
        });
    }

    /** A failure in the cloud envelope: {"error":{"code":code,"message":msg},"result":{}}. */
    static Http.Response error(int code, String msg) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", msg);
        JsonObject o = new JsonObject();
        o.add("error", err);
        o.add("result", new JsonObject());
        return Http.Response.json(o);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(Http.Request req, String field, int def) {
        try {
            return Integer.parseInt(req.field(field).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private List<JsonObject> records(String key) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.records(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- symbols, dates, prices

    /** B600000 -> SH600000, A000001 -> SZ000001. */
    static String symbol(String code) {
        return (code.startsWith("B") ? "SH" : "SZ") + code.substring(1);
    }

    /** SH600000 -> B600000, SZ000001 -> A000001 (anything else: null). */
    static String code(String symbol) {
        String s = symbol.toUpperCase(Locale.ROOT);
        if (s.startsWith("SH")) return "B" + s.substring(2);
        if (s.startsWith("SZ")) return "A" + s.substring(2);
        return null;
    }

    /** Midnight of a yyyyMMdd day in China time, in ms. */
    static long stamp(int yyyymmdd) {
        return Dates.of(yyyymmdd).atStartOfDay(Dates.CHINA).toInstant().toEpochMilli();
    }

    static int nextTradeDay(int yyyymmdd) {
        int d = Dates.plusDays(yyyymmdd, 1);
        while (Dates.of(d).getDayOfWeek().getValue() > 5) d = Dates.plusDays(d, 1);
        return d;
    }

    /** Close of the daily bar of that day, or of the last bar before it (the trade date: the latest price). */
    private double close(Store.Security s, int yyyymmdd) {
        if (yyyymmdd >= store.tradeDate) return market.quote(s).nominal;
        double c = 0;
        for (double[] bar : s.daily) {
            if ((int) bar[0] > yyyymmdd) break;
            c = bar[4];
        }
        return c;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---------------------------------------------------------------- signals

    /** {date, symbol, stockName, nominal, sellPrice, buyPrice, prvClose, earning} of one stored signal. */
    private JsonObject signal(JsonObject s) {
        Store.Security sec = store.security(code(s.get("symbol").getAsString()));
        if (sec == null) return null;
        int date = s.get("date").getAsInt();
        Market.Quote q = market.quote(sec);
        // a buy / best signal buys at the close of its day; a sell signal sells then what it bought on buyDate
        double buy = close(sec, s.has("buyDate") ? s.get("buyDate").getAsInt() : date);
        double sell = s.has("buyDate") ? close(sec, date) : 0;
        double earning = buy == 0 ? 0 : ((sell > 0 ? sell : q.nominal) - buy) / buy;   // a fraction: the lists show it times 100
        JsonObject o = new JsonObject();
        o.addProperty("date", stamp(date));
        o.addProperty("symbol", s.get("symbol").getAsString());
        o.addProperty("stockName", sec.name);
        o.addProperty("nominal", money(q.nominal));
        o.addProperty("sellPrice", money(sell));
        o.addProperty("buyPrice", money(buy));
        o.addProperty("prvClose", money(q.prvClose));
        o.addProperty("earning", String.format(Locale.ROOT, "%.4f", earning));
        return o;
    }

    // ---------------------------------------------------------------- robots

    private JsonObject findRobot(Http.Request req) {
        String id = req.field("robotId");
        for (JsonObject robot : records("aiRobots")) {
            if (robot.get("robotId").getAsString().equals(id)) return robot;
        }
        return null;
    }

    /** The stored league player of that uid, or null. */
    private JsonObject findPlayer(String uid) {
        for (JsonObject p : records("leaguePlayers")) {
            if (p.get("UID").getAsString().equals(uid)) return p;
        }
        return null;
    }

    /**
     * A league player's trades as robot history rows, newest first: type 0 for a sell ("S"), 1 for a
     * buy, at the stored price and volume; the name from the stock table (6… in Shanghai, else Shenzhen).
     */
    private List<JsonObject> playerTrades(JsonObject player) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : player.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            String digits = t.get("Code").getAsString();
            Store.Security sec = store.security((digits.startsWith("6") ? "B" : "A") + digits);
            if (sec == null) continue;
            double price = t.get("TradePrice").getAsDouble();
            long shares = t.get("TradeVolume").getAsLong();
            long time = LocalDateTime.parse(t.get("TradeTime").getAsString().replace(' ', 'T'))
                    .atZone(Dates.CHINA).toInstant().toEpochMilli();
            JsonObject o = new JsonObject();
            o.addProperty("symbol", symbol(sec.code));
            o.addProperty("codeName", sec.name);
            o.addProperty("stockName", sec.name);
            o.addProperty("type", "S".equals(t.get("BidorAsk").getAsString()) ? 0 : 1);
            o.addProperty("price", money(price));
            o.addProperty("buyPrice", money(price));
            o.addProperty("shares", String.valueOf(shares));
            o.addProperty("balance", money(price * shares));
            o.addProperty("tradeDate", time);
            o.addProperty("created", time);
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> o.get("tradeDate").getAsLong()).reversed());
        return out;
    }

    /** The robot's trades, newest first: prices from the daily bars, sells against their buy. */
    private List<JsonObject> trades(int robotId) {
        List<JsonObject> out = new ArrayList<>();
        int logId = 0;
        for (JsonObject t : records("aiRobotTrades")) {
            logId++;
            if (t.get("robotId").getAsInt() != robotId) continue;
            Store.Security sec = store.security(code(t.get("symbol").getAsString()));
            if (sec == null) continue;
            int date = t.get("date").getAsInt();
            double price = close(sec, date);
            double shares = t.get("shares").getAsDouble();
            int buyDate = t.has("buyDate") ? t.get("buyDate").getAsInt() : date;
            JsonObject o = new JsonObject();
            o.addProperty("logId", String.valueOf(logId));
            o.addProperty("robotId", String.valueOf(robotId));
            o.addProperty("symbol", t.get("symbol").getAsString());
            o.addProperty("symbolNmae", sec.name);
            o.addProperty("type", t.get("type").getAsString());
            o.addProperty("price", money(price));
            o.addProperty("buyPrice", money(close(sec, buyDate)));
            o.addProperty("buyDate", String.valueOf(stamp(buyDate)));
            o.addProperty("shares", String.valueOf((long) shares));
            o.addProperty("balance", money(price * shares));
            o.addProperty("tradeDate", String.valueOf(stamp(date)));
            o.addProperty("tradeTime", String.valueOf(stamp(date) + (14 * 3600 + 55 * 60) * 1000L));
            o.addProperty("created", String.valueOf(stamp(date) + 15 * 3600 * 1000L));
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(o.get("tradeDate").getAsString())).reversed()
                .thenComparing(o -> Integer.parseInt(o.get("logId").getAsString()), Comparator.reverseOrder()));
        return out;
    }

    /** A robot as 1060 / 1100 answer it: cash from its trades, its holdings valued at the current quotes. */
    private JsonObject robot(JsonObject stored) {
        int id = stored.get("robotId").getAsInt();
        double startFunds = stored.get("startFunds").getAsDouble();
        double cash = startFunds, marketValue = 0, todayGains = 0, sellGains = 0, sellValue = 0;
        for (JsonObject t : trades(id)) {
            double balance = Double.parseDouble(t.get("balance").getAsString());
            if (!"1".equals(t.get("type").getAsString())) {
                cash -= balance;
            } else {
                cash += balance;
                sellValue += balance;
                sellGains += (Double.parseDouble(t.get("price").getAsString()) - Double.parseDouble(t.get("buyPrice").getAsString()))
                        * Double.parseDouble(t.get("shares").getAsString());
            }
        }
        JsonArray logs = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("holdings")) {
            JsonObject h = e.getAsJsonObject();
            Store.Security sec = store.security(code(h.get("symbol").getAsString()));
            if (sec == null) continue;
            Market.Quote q = market.quote(sec);
            int buyDate = h.get("buyDate").getAsInt();
            double shares = h.get("shares").getAsDouble(), cost = close(sec, buyDate);
            double value = shares * q.nominal, today = (q.nominal - q.prvClose) * shares;
            marketValue += value;
            todayGains += today;
            JsonObject o = new JsonObject();
            o.addProperty("robotId", String.valueOf(id));
            o.addProperty("symbol", h.get("symbol").getAsString());
            o.addProperty("symbolName", sec.name);
            o.addProperty("stockName", sec.name);
            o.addProperty("shares", String.valueOf((long) shares));
            o.addProperty("locks", "0");
            o.addProperty("price", money(cost));
            o.addProperty("costValue", money(shares * cost));
            o.addProperty("nominal", money(q.nominal));
            o.addProperty("prvClose", money(q.prvClose));
            o.addProperty("marketValue", money(value));
            o.addProperty("totalMarketValue", money(value));
            o.addProperty("gains", money(value - shares * cost));
            o.addProperty("totalGains", money(value - shares * cost));
            o.addProperty("todayGains", money(today));
            o.addProperty("created", String.valueOf(stamp(buyDate)));
            logs.add(o);
        }
        double total = cash + marketValue, totalGains = total - startFunds;
        JsonObject o = new JsonObject();
        o.addProperty("robotId", id);
        for (String k : new String[] {"name", "avatar", "robotType", "stockType", "stopWin", "userinfo"}) {
            if (stored.has(k)) o.add(k, stored.get(k));
        }
        o.addProperty("created", String.valueOf(stamp(stored.get("created").getAsInt())));
        o.addProperty("startTime", String.valueOf(stamp(stored.get("created").getAsInt())));
        o.addProperty("expired", String.valueOf(stamp(stored.get("expired").getAsInt())));
        o.addProperty("startFunds", money(startFunds));
        o.addProperty("funds", money(cash));
        o.addProperty("marketValue", money(marketValue));
        o.addProperty("sellMarketValue", money(sellValue));
        o.addProperty("sellGains", money(sellGains));
        o.addProperty("totalGains", money(totalGains));
        o.addProperty("totalRate", money(totalGains / startFunds * 100));
        o.addProperty("todayGains", money(todayGains));
        double yesterday = total - todayGains;
        o.addProperty("todayRate", money(yesterday == 0 ? 0 : todayGains / yesterday * 100));
        o.addProperty("todayTotalRate", money(totalGains / startFunds * 100));
        long days = Math.max(1, (stamp(store.tradeDate) - stamp(stored.get("created").getAsInt())) / 86400000L);
        o.addProperty("totalDayRate", money(totalGains / startFunds * 100 / days));
        o.addProperty("gainDate", String.valueOf(stamp(store.tradeDate)));
        o.addProperty("sellDate", String.valueOf(stamp(store.tradeDate)));
        o.add("logs", logs);
        return o;
    }
}
