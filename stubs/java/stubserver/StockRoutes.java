package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * The HTTP paths of the stock page, AI stock detail and AI alert subscriptions:
 * /Ai/getIncomeInfo (main server POST, and GET on iphone1.quotes.example) computes the returns of
 * the buy/sell signals (the same MA5/MA10 crossings the quote server flags) over the stock's daily
 * bars; /Ai/getSubscribeList, /Ai/addSubscribe and /Ai/deleteSubscribe keep each user's alert
 * subscriptions in the store under aiSubscriptions ({userid, stock_code}).
 */
final class StockRoutes implements StubServer.Routes {
    static final String[] QUOTES = {"iphone1.quotes.example"};
    static final String SUBSCRIPTIONS = "aiSubscriptions";

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        Market market = new Market(store);

        // M29: income of the signals for one stock (stockcode = digits, with or without market letter)
        r.post(Hosts.MAIN, "/Ai/getIncomeInfo", req -> incomeInfo(store, market, req.param("stockcode", "")));
        r.get(QUOTES, "/Ai/getIncomeInfo", req -> incomeInfo(store, market, req.param("stockcode", "")));

        // M32: the user's subscriptions
        r.post(Hosts.MAIN, "/Ai/getSubscribeList", req -> {
            int uid = req.intParam("userid", 0);
            if (store.userByUid(uid) == null) return Http.Response.fail("请先登录");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records(SUBSCRIPTIONS)) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("userid").getAsInt() != uid) continue;
                    Store.Security sec = find(store, s.get("stock_code").getAsString());
                    JsonObject o = new JsonObject();
                    o.addProperty("stock_code", s.get("stock_code").getAsString());
                    o.addProperty("stock_name", sec == null ? "" : sec.name);
                    o.addProperty("type", 0);
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.add("list", list);
            return Http.Response.json(o);
        });

        // M30: subscribe a known user to a known stock (once)
        r.post(Hosts.MAIN, "/Ai/addSubscribe", req -> {
            int uid = req.intParam("userid", 0);
            String code = req.param("stockcode", "");
            if (store.userByUid(uid) == null) return Http.Response.fail("请先登录");
            if (find(store, code) == null) return Http.Response.fail("股票代码不存在");
            synchronized (store) {
                JsonArray all = store.records(SUBSCRIPTIONS);
                if (indexOf(all, uid, code) >= 0) return Http.Response.fail("已订阅");
                JsonObject s = new JsonObject();
                s.addProperty("userid", uid);
                s.addProperty("stock_code", code);
                all.add(s);
            }
            return Http.Response.ok(null);
        });

        // M31: remove one subscription
        r.post(Hosts.MAIN, "/Ai/deleteSubscribe", req -> {
            int uid = req.intParam("userid", 0);
            String code = req.param("stockcode", "");
            synchronized (store) {
                JsonArray all = store.records(SUBSCRIPTIONS);
                int i = indexOf(all, uid, code);
                if (i < 0) return Http.Response.fail("未订阅");
                all.remove(i);
            }
            return Http.Response.ok(null);
        });
    }

    private static int indexOf(JsonArray all, int uid, String code) {
        for (int i = 0; i < all.size(); i++) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (s.get("userid").getAsInt() == uid && s.get("stock_code").getAsString().equals(code)) return i;
        }
        return -1;
    }

    /** The security a code names: as stored ("B600000") or its digits ("600000"). */
    static Store.Security find(Store store, String code) {
        if (code == null || code.isEmpty()) return null;
        Store.Security s = store.security(code);
        if (s != null) return s;
        for (Store.Security sec : store.securities()) if (sec.digits().equals(code)) return sec;
        return null;
    }

    /**
     * {result:"1", stock_name, year_income, month_income, type}: the percent return of following
     * the signals (buy at the close of a buy bar, sell at the close of a sell bar) over the last
     * 250 and 22 daily bars, and type -1 while the last signal is a buy (holding), else 1.
     */
    private static Http.Response incomeInfo(Store store, Market market, String code) {
        Store.Security sec = find(store, code);
        if (sec == null || sec.isIndex()) return Http.Response.fail("股票代码不存在");
        List<double[]> bars = market.bars(sec, 3);
        int[] sig = Market.signals(bars);
        boolean holding = false;
        for (int s : sig) {
            if (s == 1) holding = true;
            else if (s == 2) holding = false;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("stock_name", sec.name);
        o.addProperty("year_income", String.format(Locale.US, "%.2f", income(bars, sig, 250)));
        o.addProperty("month_income", String.format(Locale.US, "%.2f", income(bars, sig, 22)));
        o.addProperty("type", holding ? "-1" : "1");
        return Http.Response.json(o);
    }

    /** Percent return of the signal trades within the last n bars, an open position valued at the last close. */
    static double income(List<double[]> bars, int[] sig, int n) {
        double equity = 1, buyPrice = 0;
        for (int i = Math.max(0, bars.size() - n); i < bars.size(); i++) {
            double close = bars.get(i)[4];
            if (sig[i] == 1 && buyPrice == 0) buyPrice = close;
            else if (sig[i] == 2 && buyPrice > 0) {
                equity *= close / buyPrice;
                buyPrice = 0;
            }
        }
        if (buyPrice > 0 && !bars.isEmpty()) equity *= bars.get(bars.size() - 1)[4] / buyPrice;
        return (equity - 1) * 100;
    }
}
