package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The HTTP paths of simulated trading. Trade server: /Trade/Account, /Holding,
 * /TradePower, /StockLimit, /PlaceOrder, /CancelOrder, /HisOrder, /HisTrade; /Trade/StockLimit also
 * on the scode server and the two literal hosts that look names up; main server: the legacy
 * /getIAAccountList, /getAccountHolding, /getAccountDeal.
 *
 * Store keys: tradeSim (settings), tradeAccounts {acc_id, uname | agent, acc_name, initfund,
 * available_fund, frozen_fund, total_buy, total_sell, total_fee}, tradeHoldings {acc_id,
 * stock_code (market letter + digits), hold_qty, cost}, tradeOrders {order_id, acc_id, stock_code,
 * direct 1 buy / 2 sell, price_type, price, qty, filled_qty, filled_price, cancel_qty, status 1
 * open, 3 filled, 4 cancelled, frozen, time}, tradeFills {deal_id, order_id, acc_id, stock_code,
 * direct, qty, price, amount, fee, time}. Times are "yyyy-MM-ddTHH:mm:ss", China time.
 *
 * Rules: a stored user gets an account on first use (tradeSim.initFund). An order must lie within
 * the day's price limits (10 %, 20 % for 300/301/688, 5 % for ST names, from the previous close);
 * buys go in lots of 100 and must be covered by the available funds (amount + fee); sells by the
 * shares available (shares bought today are not, T+1). A buy priced at or above the best ask fills
 * at once at the ask, a sell at or below the best bid at the bid; else the order stays open with
 * its funds (buy) or shares (sell) held back until it is cancelled.
 */
final class TradeRoutes implements StubServer.Routes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] NAME_HOSTS = {"scode.example", "api.example", "iasim.example"};

    private Store store;
    private Market market;
    private Des des;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        this.store = store;
        this.market = new Market(store);
        this.des = server.des();

        r.post(Hosts.TRADE, "/Trade/Account", req -> {
            synchronized (store) {
                JsonObject acc = userAccount(req.param("uname", ""));
                return acc == null ? fail("用户不存在") : ok(accountData(acc));
            }
        });
        r.post(Hosts.TRADE, "/Trade/Holding", req -> {
            synchronized (store) {
                JsonObject acc = account(req.param("account_id", ""));
                if (acc == null) return fail("账户不存在");
                JsonArray out = new JsonArray();
                for (JsonObject h : holdings(id(acc))) out.add(holdingData(h));
                return ok(out);
            }
        });
        r.post(Hosts.TRADE, "/Trade/TradePower", req -> {
            synchronized (store) {
                JsonObject acc = account(req.param("account_id", ""));
                if (acc == null) return fail("账户不存在");
                Store.Security sec = stock(req.param("stock_code", ""));
                if (sec == null) return fail("股票代码不存在");
                double price = parse(req.param("price", ""));
                if (!(price > 0)) return fail("价格错误");
                JsonObject p = new JsonObject();
                p.addProperty("account_id", id(acc));
                p.addProperty("max_buy", maxBuy(num(acc, "available_fund"), price));
                p.addProperty("max_sell", availableQty(id(acc), sec.code));
                JsonArray out = new JsonArray();
                out.add(p);
                return ok(out);
            }
        });
        r.route("GET,POST", Hosts.TRADE, "/Trade/StockLimit", this::stockLimit);
        r.route("GET,POST", NAME_HOSTS, "/Trade/StockLimit", this::stockLimit);
        r.post(Hosts.TRADE, "/Trade/PlaceOrder", req -> {
            synchronized (store) {
                return placeOrder(req);
            }
        });
        r.post(Hosts.TRADE, "/Trade/CancelOrder", req -> {
            synchronized (store) {
                JsonObject acc = account(req.param("account_id", ""));
                if (acc == null) return fail("账户不存在");
                JsonObject o = null;
                for (JsonElement e : store.records("tradeOrders")) {
                    JsonObject x = e.getAsJsonObject();
                    if (str(x, "order_id").equals(req.param("order_id", "")) && str(x, "acc_id").equals(id(acc))) o = x;
                }
                if (o == null) return fail("委托不存在");
                if (o.get("status").getAsInt() != 1) return fail("该委托不能撤单");
                acc.addProperty("available_fund", round(num(acc, "available_fund") + num(o, "frozen")));
                acc.addProperty("frozen_fund", round(num(acc, "frozen_fund") - num(o, "frozen")));
                o.addProperty("frozen", 0);
                o.addProperty("cancel_qty", o.get("qty").getAsInt() - o.get("filled_qty").getAsInt());
                o.addProperty("status", 4);
                return ok(null);
            }
        });
        r.post(Hosts.TRADE, "/Trade/HisOrder", req -> {
            synchronized (store) {
                JsonObject acc = account(req.param("account_id", ""));
                if (acc == null) return fail("账户不存在");
                List<JsonObject> rows = inRange("tradeOrders", id(acc), req);
                JsonArray list = new JsonArray();
                for (JsonObject o : rows) list.add(orderData(o));
                return ok(page(list, req));
            }
        });
        r.post(Hosts.TRADE, "/Trade/HisTrade", req -> {
            synchronized (store) {
                JsonObject acc = account(req.param("account_id", ""));
                if (acc == null) return fail("账户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject f : inRange("tradeFills", id(acc), req)) {
                    JsonObject d = new JsonObject();
                    d.addProperty("order_id", str(f, "order_id"));
                    d.addProperty("stock_code", digits(str(f, "stock_code")));
                    d.addProperty("stock_name", name(str(f, "stock_code")));
                    d.addProperty("order_direct", f.get("direct").getAsInt());
                    d.addProperty("deal_qty", f.get("qty").getAsInt());
                    d.addProperty("deal_price", num(f, "price"));
                    d.addProperty("deal_amount", num(f, "amount"));
                    d.addProperty("deal_time", str(f, "time"));
                    list.add(d);
                }
                return ok(page(list, req));
            }
        });

        // M12-M14, the legacy screens: advisers' accounts of an agent, paged holdings and deals
        r.get(Hosts.MAIN, "/getIAAccountList", req -> {
            synchronized (store) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.records("tradeAccounts")) {
                    JsonObject a = e.getAsJsonObject();
                    if (!a.has("agent") || !str(a, "agent").equals(req.param("agent", ""))) continue;
                    JsonObject d = new JsonObject();
                    double mv = marketValue(id(a)), init = num(a, "initfund");
                    double total = num(a, "available_fund") + num(a, "frozen_fund") + mv;
                    d.addProperty("acc_id", Long.parseLong(id(a)));
                    d.addProperty("name", str(a, "acc_name"));
                    d.addProperty("available_fund", num(a, "available_fund"));
                    d.addProperty("frozen_fund", num(a, "frozen_fund"));
                    d.addProperty("market_value", round(mv));
                    d.addProperty("total_fund", round(total));
                    d.addProperty("initfund", init);
                    d.addProperty("charge_fund", 0);
                    d.addProperty("total_buy", num(a, "total_buy"));
                    d.addProperty("total_sell", num(a, "total_sell"));
                    d.addProperty("holding_rate", total == 0 ? 0 : round(mv / total * 100));
                    d.addProperty("total_profit", round(total - init));
                    d.addProperty("total_profitrate", init == 0 ? 0 : round((total - init) / init * 100));
                    list.add(d);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return Http.Response.ok(data);
            }
        });
        r.get(Hosts.MAIN, "/getAccountHolding", req -> {
            synchronized (store) {
                JsonArray list = new JsonArray();
                for (JsonObject h : holdings(req.param("accid", ""))) {
                    JsonObject x = holdingData(h);
                    String code = str(h, "stock_code");
                    JsonObject d = new JsonObject();
                    d.addProperty("acc_id", Long.parseLong(str(h, "acc_id")));
                    d.addProperty("stockcode", digits(code));
                    d.addProperty("stockname", name(code));
                    d.addProperty("sec_unicode", code);
                    d.addProperty("marketcode", code.substring(0, 1));
                    d.addProperty("qtyonhold", h.get("hold_qty").getAsInt());
                    d.addProperty("frozenqty", h.get("hold_qty").getAsInt() - availableQty(str(h, "acc_id"), code));
                    d.addProperty("avgprice", num(x, "avg_price"));
                    d.addProperty("curprice", num(x, "curprice"));
                    d.addProperty("nowprice", num(x, "curprice"));
                    d.addProperty("marketvalue", num(x, "market_value"));
                    d.addProperty("profit", num(x, "profit"));
                    d.addProperty("profitrate", num(x, "profit_rate"));
                    double[] bs = dealTotals(str(h, "acc_id"), code);
                    d.addProperty("totalbuy", bs[0]);
                    d.addProperty("totalbuy_amount", bs[1]);
                    d.addProperty("totalsell", bs[2]);
                    d.addProperty("totalsell_amount", bs[3]);
                    list.add(d);
                }
                return legacyPage(list, req);
            }
        });
        r.get(Hosts.MAIN, "/getAccountDeal", req -> {
            synchronized (store) {
                JsonArray list = new JsonArray();
                List<JsonObject> fills = new ArrayList<>();
                for (JsonElement e : store.records("tradeFills")) {
                    if (str(e.getAsJsonObject(), "acc_id").equals(req.param("accid", ""))) fills.add(e.getAsJsonObject());
                }
                fills.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
                for (JsonObject f : fills) {
                    String code = str(f, "stock_code");
                    JsonObject d = new JsonObject();
                    d.addProperty("acc_id", str(f, "acc_id"));
                    d.addProperty("stockcode", digits(code));
                    d.addProperty("stockname", name(code));
                    d.addProperty("direct", f.get("direct").getAsInt());
                    d.addProperty("dealprice", num(f, "price"));
                    d.addProperty("dealqty", f.get("qty").getAsInt());
                    d.addProperty("dealamount", num(f, "amount"));
                    Market.Quote q = market.quote(code);
                    d.addProperty("nowprice", q == null ? 0 : q.nominal);
                    d.addProperty("dealtime", str(f, "time").replace('T', ' '));
                    d.addProperty("deal_id", str(f, "deal_id"));
                    list.add(d);
                }
                return legacyPage(list, req);
            }
        });
    }

    // ---------------------------------------------------------------- orders

    private Http.Response placeOrder(Http.Request req) {
        JsonObject acc = account(req.param("account_id", ""));
        if (acc == null) return fail("账户不存在");
        Store.Security sec = stock(req.param("stock_code", ""));
        if (sec == null) return fail("股票代码不存在");
        int direct = req.intParam("direct", 0);
        if (direct != 1 && direct != 2) return fail("买卖方向错误");
        double price = round(parse(req.param("price", "")));
        int qty = (int) parse(req.param("number", ""));
        if (!(price > 0)) return fail("委托价格错误");
        if (qty <= 0) return fail("委托数量错误");
        Market.Quote q = market.quote(sec);
        double[] lim = limits(sec, q);
        if (price > lim[0] + 1e-9 || price < lim[1] - 1e-9) return fail("委托价格超出涨跌停范围");
        double amount = round(price * qty);
        double fee = fee(amount);
        String accId = id(acc);
        if (direct == 1) {
            if (qty % 100 != 0) return fail("买入数量必须为100股的整数倍");
            if (amount + fee > num(acc, "available_fund") + 1e-9) return fail("可用资金不足");
        } else if (qty > availableQty(accId, sec.code)) {
            return fail("可卖数量不足");
        }
        String now = Dates.now().format(TIME);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", String.valueOf(nextId("tradeOrders", "order_id")));
        o.addProperty("acc_id", accId);
        o.addProperty("stock_code", sec.code);
        o.addProperty("direct", direct);
        o.addProperty("price_type", req.param("price_type", "SL"));
        o.addProperty("price", price);
        o.addProperty("qty", qty);
        o.addProperty("filled_qty", 0);
        o.addProperty("filled_price", 0);
        o.addProperty("cancel_qty", 0);
        o.addProperty("status", 1);
        o.addProperty("frozen", 0);
        o.addProperty("time", now);
        double best = direct == 1 ? (q.askP[0] > 0 ? q.askP[0] : q.nominal) : (q.bidP[0] > 0 ? q.bidP[0] : q.nominal);
        if (direct == 1 ? price >= best : price <= best) {
            fill(acc, o, best, now);
        } else if (direct == 1) {
            o.addProperty("frozen", round(amount + fee));
            acc.addProperty("available_fund", round(num(acc, "available_fund") - amount - fee));
            acc.addProperty("frozen_fund", round(num(acc, "frozen_fund") + amount + fee));
        }
        store.records("tradeOrders").add(o);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", str(o, "order_id"));
        return ok(d);
    }

    /** Fills the whole order at price: funds, holding, totals and a fill record. */
    private void fill(JsonObject acc, JsonObject o, double price, String time) {
        int qty = o.get("qty").getAsInt();
        int direct = o.get("direct").getAsInt();
        String code = str(o, "stock_code");
        double amount = round(price * qty), fee = fee(amount);
        JsonObject h = null;
        for (JsonObject x : holdings(id(acc))) if (str(x, "stock_code").equals(code)) h = x;
        if (direct == 1) {
            acc.addProperty("available_fund", round(num(acc, "available_fund") - amount - fee));
            acc.addProperty("total_buy", round(num(acc, "total_buy") + amount));
            if (h == null) {
                h = new JsonObject();
                h.addProperty("acc_id", id(acc));
                h.addProperty("stock_code", code);
                h.addProperty("hold_qty", 0);
                h.addProperty("cost", 0);
                store.records("tradeHoldings").add(h);
            }
            h.addProperty("hold_qty", h.get("hold_qty").getAsInt() + qty);
            h.addProperty("cost", round(num(h, "cost") + amount + fee));
        } else {
            acc.addProperty("available_fund", round(num(acc, "available_fund") + amount - fee));
            acc.addProperty("total_sell", round(num(acc, "total_sell") + amount));
            int held = h.get("hold_qty").getAsInt();
            if (held == qty) {
                store.records("tradeHoldings").remove(h);
            } else {
                h.addProperty("cost", round(num(h, "cost") * (held - qty) / held));
                h.addProperty("hold_qty", held - qty);
            }
        }
        acc.addProperty("total_fee", round(num(acc, "total_fee") + fee));
        o.addProperty("filled_qty", qty);
        o.addProperty("filled_price", price);
        o.addProperty("status", 3);
        JsonObject f = new JsonObject();
        f.addProperty("deal_id", String.valueOf(nextId("tradeFills", "deal_id")));
        f.addProperty("order_id", str(o, "order_id"));
        f.addProperty("acc_id", id(acc));
        f.addProperty("stock_code", code);
        f.addProperty("direct", direct);
        f.addProperty("qty", qty);
        f.addProperty("price", price);
        f.addProperty("amount", amount);
        f.addProperty("fee", fee);
        f.addProperty("time", time);
        store.records("tradeFills").add(f);
    }

    private double fee(double amount) {
        JsonObject s = store.setting("tradeSim");
        double rate = s.has("feeRate") ? s.get("feeRate").getAsDouble() : 0.0003;
        double min = s.has("minFee") ? s.get("minFee").getAsDouble() : 5;
        return round(Math.max(min, amount * rate));
    }

    /** The largest lot multiple whose amount plus fee the funds cover. */
    private int maxBuy(double funds, double price) {
        int n = (int) (funds / price / 100) * 100;
        while (n > 0 && round(price * n) + fee(round(price * n)) > funds + 1e-9) n -= 100;
        return n;
    }

    /** Shares that may be sold: held, less those bought today and those in open sell orders. */
    private int availableQty(String accId, String code) {
        int held = 0;
        for (JsonObject h : holdings(accId)) if (str(h, "stock_code").equals(code)) held = h.get("hold_qty").getAsInt();
        String today = Dates.now().format(TIME).substring(0, 10);
        for (JsonElement e : store.records("tradeFills")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "acc_id").equals(accId) && str(f, "stock_code").equals(code) && f.get("direct").getAsInt() == 1
                    && str(f, "time").startsWith(today)) held -= f.get("qty").getAsInt();
        }
        for (JsonElement e : store.records("tradeOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "acc_id").equals(accId) && str(o, "stock_code").equals(code) && o.get("direct").getAsInt() == 2
                    && o.get("status").getAsInt() == 1) held -= o.get("qty").getAsInt();
        }
        return Math.max(0, held);
    }

    /** Bought shares, bought amount, sold shares, sold amount of one stock. */
    private double[] dealTotals(String accId, String code) {
        double[] t = new double[4];
        for (JsonElement e : store.records("tradeFills")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "acc_id").equals(accId) || !str(f, "stock_code").equals(code)) continue;
            int i = f.get("direct").getAsInt() == 1 ? 0 : 2;
            t[i] += f.get("qty").getAsInt();
            t[i + 1] = round(t[i + 1] + num(f, "amount"));
        }
        return t;
    }

    // ---------------------------------------------------------------- price limits and names

    private Http.Response stockLimit(Http.Request req) {
        String code = req.param("stock_code", "");
        Store.Security sec = stock(code);
        if (sec == null) {
            JsonObject o = new JsonObject();
            o.addProperty("result", "0");
            o.addProperty("msg", "股票代码不存在");
            o.add("data", new JsonArray());
            return Http.Response.json(o);
        }
        double[] lim = limits(sec, market.quote(sec));
        JsonObject d = new JsonObject();
        d.addProperty("stock_code", code);
        d.addProperty("stock_name", sec.name);
        d.addProperty("uplimit", lim[0]);
        d.addProperty("downlimit", lim[1]);
        JsonArray out = new JsonArray();
        out.add(d);
        return ok(out);
    }

    /** Up and down limit from the previous close. */
    static double[] limits(Store.Security sec, Market.Quote q) {
        String d = sec.digits();
        double pct = sec.name.toUpperCase(Locale.ROOT).contains("ST") ? 0.05
                : d.startsWith("300") || d.startsWith("301") || d.startsWith("688") ? 0.2 : 0.1;
        return new double[] {round(q.prvClose * (1 + pct)), round(q.prvClose * (1 - pct))};
    }

    /** A stock by its digits or by market letter + digits; indexes are not traded. */
    private Store.Security stock(String code) {
        String c = code.trim().toUpperCase(Locale.ROOT);
        Store.Security s = store.security(c);
        if (s == null) s = store.security("B" + c);
        if (s == null) s = store.security("A" + c);
        return s == null || s.isIndex() ? null : s;
    }

    private String name(String code) {
        Store.Security s = store.security(code);
        return s == null ? "" : s.name;
    }

    private static String digits(String code) { return code.length() > 1 ? code.substring(1) : code; }

    // ---------------------------------------------------------------- accounts and holdings

    /** The account of a stored user (plain or DES-wrapped name), opened on first use. */
    private JsonObject userAccount(String uname) {
        Store.User u = null;
        String n = uname;
        for (int i = 0; i < 3 && u == null && n != null && !n.isEmpty(); i++) {
            u = store.user(n);
            if (u == null) n = des.decrypt(n);
        }
        if (u == null) return null;
        for (JsonElement e : store.records("tradeAccounts")) {
            if (str(e.getAsJsonObject(), "uname").equals(u.username)) return e.getAsJsonObject();
        }
        JsonObject s = store.setting("tradeSim");
        double init = s.has("initFund") ? s.get("initFund").getAsDouble() : 1000000;
        JsonObject a = new JsonObject();
        a.addProperty("acc_id", String.valueOf(nextId("tradeAccounts", "acc_id")));
        a.addProperty("uname", u.username);
        a.addProperty("acc_name", u.nickname.isEmpty() ? u.username : u.nickname);
        a.addProperty("initfund", init);
        a.addProperty("available_fund", init);
        a.addProperty("frozen_fund", 0);
        a.addProperty("total_buy", 0);
        a.addProperty("total_sell", 0);
        a.addProperty("total_fee", 0);
        store.records("tradeAccounts").add(a);
        return a;
    }

    private JsonObject account(String accId) {
        for (JsonElement e : store.records("tradeAccounts")) {
            if (str(e.getAsJsonObject(), "acc_id").equals(accId.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> holdings(String accId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.records("tradeHoldings")) {
            if (str(e.getAsJsonObject(), "acc_id").equals(accId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private double marketValue(String accId) {
        double mv = 0;
        for (JsonObject h : holdings(accId)) mv += num(holdingData(h), "market_value");
        return mv;
    }

    private JsonObject accountData(JsonObject a) {
        double mv = marketValue(id(a));
        double total = num(a, "available_fund") + num(a, "frozen_fund") + mv;
        JsonObject d = new JsonObject();
        d.addProperty("acc_id", id(a));
        d.addProperty("acc_name", str(a, "acc_name"));
        for (String k : new String[] {"initfund", "available_fund", "frozen_fund", "total_buy", "total_sell", "total_fee"}) {
            d.addProperty(k, money(num(a, k)));
        }
        d.addProperty("market_value", money(mv));
        d.addProperty("total_fund", money(total));
        d.addProperty("total_profit", money(total - num(a, "initfund")));
        return d;
    }

    /** A holding valued at the stored quote. */
    private JsonObject holdingData(JsonObject h) {
        String code = str(h, "stock_code");
        int qty = h.get("hold_qty").getAsInt();
        Market.Quote q = market.quote(code);
        double cur = q == null ? 0 : q.nominal, cost = num(h, "cost");
        JsonObject d = new JsonObject();
        d.addProperty("acc_id", str(h, "acc_id"));
        d.addProperty("stock_code", code);
        d.addProperty("stock_name", name(code));
        d.addProperty("hold_qty", qty);
        d.addProperty("available_qty", availableQty(str(h, "acc_id"), code));
        d.addProperty("avg_price", qty == 0 ? 0 : round(cost / qty));
        d.addProperty("curprice", cur);
        d.addProperty("market_value", round(cur * qty));
        d.addProperty("profit", round(cur * qty - cost));
        d.addProperty("profit_rate", cost == 0 ? 0 : round((cur * qty - cost) / cost * 100));
        return d;
    }

    private JsonObject orderData(JsonObject o) {
        String code = str(o, "stock_code");
        JsonObject d = new JsonObject();
        d.addProperty("order_id", str(o, "order_id"));
        d.addProperty("acc_id", str(o, "acc_id"));
        d.addProperty("stock_name", name(code));
        d.addProperty("stock_code", digits(code));
        d.addProperty("sec_market", code.startsWith("B") ? "SH" : "SZ");
        d.addProperty("order_type", "0");
        d.addProperty("order_direct", o.get("direct").getAsInt());
        d.addProperty("price_type", str(o, "price_type"));
        d.addProperty("order_qty", o.get("qty").getAsInt());
        d.addProperty("order_price", num(o, "price"));
        d.addProperty("filled_qty", o.get("filled_qty").getAsInt());
        if (o.get("filled_qty").getAsInt() > 0) d.addProperty("filled_price", num(o, "filled_price"));
        d.addProperty("cancel_qty", o.get("cancel_qty").getAsInt());
        d.addProperty("order_status", o.get("status").getAsInt());
        d.addProperty("isbroken", 0);
        d.addProperty("order_time", str(o, "time"));
        return d;
    }

    /** Records of an account whose day lies in start..end (yyyyMMdd, both included), newest first. */
    private List<JsonObject> inRange(String key, String accId, Http.Request req) {
        String start = req.param("start", "00000000"), end = req.param("end", "99999999");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.records(key)) {
            JsonObject x = e.getAsJsonObject();
            String day = str(x, "time").length() >= 10 ? str(x, "time").substring(0, 10).replace("-", "") : "";
            if (str(x, "acc_id").equals(accId) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) out.add(x);
        }
        out.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return out;
    }

    /** data{page, isendpage, list}; page/num when sent, else everything on page 1. */
    private static JsonObject page(JsonArray all, Http.Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int num = req.intParam("num", 0);
        JsonArray list = new JsonArray();
        int from = num > 0 ? (page - 1) * num : 0, to = num > 0 ? Math.min(all.size(), from + num) : all.size();
        for (int i = from; i < to; i++) list.add(all.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("isendpage", to >= all.size() ? 1 : 0);
        d.add("list", list);
        return d;
    }

    /** The legacy paging: page and isendpage at the top level, rows numbered by rn. */
    private static Http.Response legacyPage(JsonArray all, Http.Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int num = Math.max(1, req.intParam("num", 10));
        JsonArray list = new JsonArray();
        int from = (page - 1) * num, to = Math.min(all.size(), from + num);
        for (int i = from; i < to; i++) {
            all.get(i).getAsJsonObject().addProperty("rn", i + 1);
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("msg", "成功");
        o.addProperty("page", page);
        o.addProperty("isendpage", to >= all.size() ? 1 : 0);
        o.add("data", data);
        return Http.Response.json(o);
    }

    // ---------------------------------------------------------------- helpers

    private long nextId(String key, String field) {
        long max = 0;
        for (JsonElement e : store.records(key)) max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), field)));
        return max + 1;
    }

    private static Http.Response ok(Object data) { return Http.Response.ok(data); }

    private static Http.Response fail(String msg) { return Http.Response.fail(msg); }

    private static String id(JsonObject a) { return str(a, "acc_id"); }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
}
