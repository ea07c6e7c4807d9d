package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The HTTP paths of the F10 panels (finance, shareholders, executives, dragon-tiger list,
 * diagnosis):
 * <ul>
 * <li>the static F10 files {@code /{pcf10|kcpcf10}/<file>/{sh|sz}<code>.json} on f10app.example,
 * f10app.quotes.example, f10app.stockdata.example and stockdata.example, each a JSON array built
 * from the stock (shares, bars) and its record under the store key {@value #F10} (profile, reports,
 * holders, executives); a stock without record, or a path whose market or board does not fit the
 * code, gets an empty array;</li>
 * <li>the dragon-tiger list of the main server ({@code /getEverydayLhbList}, {@code /getSearchLHBList},
 * {@code /getDepartmentList}, {@code /getDepartmentRankList}, {@code /getNewDate}) and pstk0070: a
 * stock is listed on each day its close deviates 5% or more from its market's index; the trading
 * departments of {@value #DEPARTMENTS} take fixed shares of that day's turnover;</li>
 * <li>{@code /Eval/StockEvaluation} (sec_code): a score from the daily bars in five categories;</li>
 * <li>the old F10 pages {@code /getStockGSJJ} ... {@code /getStockGGCG} as HTML tables of the same data.</li>
 * </ul>
 */
final class F10Routes implements StubServer.Routes {
    static final String F10 = "f10";
    static final String DEPARTMENTS = "lhbDepartments";
    static final String[] FILES = {"f10app.example", "f10app.quotes.example", "f10app.stockdata.example", "stockdata.example"};
    static final double DEVIATION = 5;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        r.get(FILES, "/{board}/{file}/{name}", req -> {
            Store.Security sec = fileStock(store, req.param("board"), req.param("name"));
            if (sec == null) return Http.Response.json(new JsonArray());
            return Http.Response.json(file(store, sec, req.param("file")));
        });

        r.get(Hosts.MAIN, "/getNewDate", req -> {
            List<Entry> all = entries(store);
            JsonObject o = new JsonObject();
            o.addProperty("date", all.isEmpty() ? "" : dash(all.get(0).date));
            return Http.Response.json(o);
        });
        r.get(Hosts.MAIN, "/getEverydayLhbList", req -> {
            int from = undash(req.param("startdate", "")), to = undash(req.param("enddate", ""));
            List<Entry> hits = new ArrayList<>();
            for (Entry e : entries(store)) {
                if ((from == 0 || e.date >= from) && (to == 0 || e.date <= to)) hits.add(e);
            }
            return list(hits, req);
        });
        r.get(Hosts.MAIN, "/getSearchLHBList", req -> {
            String type = req.param("searchtype", ""), name = req.param("searchname", "").trim();
            List<Entry> hits = new ArrayList<>();
            for (Entry e : entries(store)) {
                if ("scode".equals(type) ? e.sec.digits().equals(name) || e.sec.code.equals(name)
                        : "depart".equals(type) && e.has(name)) hits.add(e);
            }
            return list(hits, req);
        });
        r.get(Hosts.MAIN, "/getDepartmentList", req -> {
            String code = req.param("scode", "");
            int date = undash(req.param("date", ""));
            for (Entry e : entries(store)) {
                if (e.date == date && (e.sec.digits().equals(code) || e.sec.code.equals(code))) return Http.Response.json(detail(e));
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "-500");
            return Http.Response.json(o);
        });
        r.get(Hosts.MAIN, "/getDepartmentRankList", req -> departmentRank(store, req));

        r.post(Hosts.MAIN, "/Eval/StockEvaluation", req -> {
            Store.Security sec = StockRoutes.find(store, req.param("sec_code", ""));
            if (sec == null || sec.isIndex() || sec.daily.size() < 61) return Http.Response.fail("无此股票的诊断数据");
            return Http.Response.json(evaluation(store, sec));
        });

        String[][] pages = {{"/getStockGSJJ", "pstk0003"}, {"/getStockCWFX", "stk0014"}, {"/getStockLHB", "pstk0070"},
                {"/getStockGBJG", "pstk0021"}, {"/getStockGDQK", "pstk0010"}, {"/getStockGGCG", "pstk0067"}};
        for (String[] p : pages) {
            r.get(Hosts.MAIN, p[0], req -> {
                Store.Security sec = StockRoutes.find(store, req.param("stockcode", ""));
                JsonArray rows = sec == null || sec.isIndex() ? new JsonArray() : file(store, sec, p[1]);
                return Http.Response.bytes("text/html; charset=utf-8", html(sec, rows).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            });
        }
    }

    // ---------------------------------------------------------------- F10 files

    /** The stock a file name names ("sh600000.json"), if the board fits it (kcpcf10 holds the 688 codes). */
    static Store.Security fileStock(Store store, String board, String name) {
        if (!name.endsWith(".json") || name.length() < 8) return null;
        String market = name.substring(0, 2), digits = name.substring(2, name.length() - 5);
        Store.Security sec = store.security(("sh".equals(market) ? "B" : "sz".equals(market) ? "A" : "?") + digits);
        if (sec == null || sec.isIndex()) return null;
        if (!board.equals(digits.startsWith("688") ? "kcpcf10" : "pcf10")) return null;
        return sec;
    }

    static JsonArray file(Store store, Store.Security sec, String file) {
        JsonObject rec = store.setting(F10).has(sec.code) ? store.setting(F10).getAsJsonObject(sec.code) : null;
        switch (file) {
            case "pstk0070": return dragonTiger(store, sec);
            case "pstk0021": return rec == null ? new JsonArray() : capital(sec, rec);
            default: break;
        }
        if (rec == null) return new JsonArray();
        switch (file) {
            case "pstk0003": return profile(sec, rec);
            case "pstk0009": return holderCounts(sec, rec);
            case "pstk0010": return holders(sec, rec, false);
            case "pstk0011": return holders(sec, rec, true);
            case "pstk0067": return executiveTrades(sec, rec);
            case "pstk0068": return executives(sec, rec);
            case "stk0014": case "stk0015": case "stk0016": case "stk0017": return reports(sec, rec, file);
            default: return new JsonArray();
        }
    }

    private static JsonArray profile(Store.Security sec, JsonObject rec) {
        JsonObject p = rec.getAsJsonObject("profile").deepCopy();
        p.addProperty("stockcode", sec.digits());
        JsonArray a = new JsonArray();
        a.add(p);
        return a;
    }

    /** One row per report date: total and tradable shares of the stock; the rest is restricted. */
    private static JsonArray capital(Store.Security sec, JsonObject rec) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("holderCounts")) {
            JsonObject o = new JsonObject();
            o.addProperty("stockcode", sec.digits());
            o.addProperty("enddate", e.getAsJsonObject().get("enddate").getAsString());
            o.addProperty("chng_date", e.getAsJsonObject().get("enddate").getAsString());
            o.addProperty("chng_reason", "定期报告");
            o.addProperty("total", num(sec.totalShares));
            o.addProperty("fl_shr", num(sec.floatShares));
            o.addProperty("fl_ashr", num(sec.floatShares));
            o.addProperty("tot_ltdfl", num(sec.totalShares - sec.floatShares));
            o.addProperty("ltd_tot_nonfl", num(sec.totalShares - sec.floatShares));
            a.add(o);
        }
        return a;
    }

    /** Holder counts per report date, newest first, with the change to the report before and the average holding. */
    private static JsonArray holderCounts(Store.Security sec, JsonObject rec) {
        JsonArray counts = rec.getAsJsonArray("holderCounts"), a = new JsonArray();
        double close = sec.daily.isEmpty() ? 0 : sec.daily.get(sec.daily.size() - 1)[4];
        for (int i = 0; i < counts.size(); i++) {
            JsonObject c = counts.get(i).getAsJsonObject();
            double holders = c.get("holders").getAsDouble();
            double before = i + 1 < counts.size() ? counts.get(i + 1).getAsJsonObject().get("holders").getAsDouble() : holders;
            double avg = sec.totalShares / holders;
            JsonObject o = new JsonObject();
            o.addProperty("stockcode", sec.digits());
            o.addProperty("enddate", c.get("enddate").getAsString());
            o.addProperty("tot_holder", num(holders));
            o.addProperty("tot_holder_chng", pct((holders - before) / before * 100));
            o.addProperty("avg_hld_num", num(avg));
            o.addProperty("avg_num", num(sec.floatShares / holders));
            o.addProperty("avg_hld_num_chng", pct((before / holders - 1) * 100));
            o.addProperty("avg_fl_num_chng", pct((before / holders - 1) * 100));
            o.addProperty("tclose", pct(close));
            o.addProperty("avg_hld_val", num(avg * close));
            o.addProperty("top_ten_shr_pct", pct(topTen(rec, false) / sec.totalShares * 100));
            o.addProperty("tot_fl_shr_pct", pct(topTen(rec, true) / sec.floatShares * 100));
            a.add(o);
        }
        return a;
    }

    private static double topTen(JsonObject rec, boolean tradable) {
        double sum = 0;
        for (JsonElement e : rec.getAsJsonArray("holders")) {
            JsonObject h = e.getAsJsonObject();
            if (!tradable || h.get("tradable").getAsBoolean()) sum += h.get("vol").getAsDouble();
        }
        return sum;
    }

    /**
     * The ten largest (tradable) holders at the latest report date, by holding; percents of the
     * total (tradable) shares. Rows name the holder as name and holder_name (the two readers use one each).
     */
    private static JsonArray holders(Store.Security sec, JsonObject rec, boolean tradable) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rec.getAsJsonArray("holders")) {
            if (!tradable || e.getAsJsonObject().get("tradable").getAsBoolean()) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingDouble((JsonObject h) -> h.get("vol").getAsDouble()).reversed());
        String date = rec.getAsJsonArray("holderCounts").get(0).getAsJsonObject().get("enddate").getAsString();
        double base = tradable ? sec.floatShares : sec.totalShares;
        JsonArray a = new JsonArray();
        for (int i = 0; i < list.size() && i < 10; i++) {
            JsonObject h = list.get(i);
            double vol = h.get("vol").getAsDouble(), chng = h.get("chng").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("rank", String.valueOf(i + 1));
            o.addProperty("stockcode", sec.digits());
            o.addProperty("enddate", date);
            o.addProperty("name", h.get("name").getAsString());
            o.addProperty("holder_name", h.get("name").getAsString());
            o.addProperty("holder_type", h.get("type").getAsString());
            o.addProperty("shr_cls", tradable || h.get("tradable").getAsBoolean() ? "流通A股" : "限售股");
            o.addProperty("hold_stk_vol", pct(vol / 10000));   // 万 shares, as the holder lists show them
            o.addProperty("hold_stk_pct", pct(vol / base * 100));
            o.addProperty("hld_chng_num", chng == 0 ? "不变" : pct(chng / 10000));
            o.addProperty("tot_num_pct", pct(vol / sec.floatShares * 100));
            o.addProperty("chng_reason", chng == 0 ? "" : chng > 0 ? "增持" : "减持");
            // the F10 panel's rows read the capitalised names: shares (it shows them in 万), percent, change
            o.addProperty("Obenddate", date);
            o.addProperty("ShareholderName", h.get("name").getAsString());
            o.addProperty("ShareholderShareNum", String.valueOf((long) vol));
            o.addProperty("ShareholderShareRate", pct(vol / base * 100));
            o.addProperty("Change", chng == 0 ? "不变" : pct(chng / 10000) + "万");
            o.addProperty("ChangeRate", chng == 0 ? "0.00%" : pct(chng / (vol - chng) * 100) + "%");
            a.add(o);
        }
        return a;
    }

    private static JsonArray executives(Store.Security sec, JsonObject rec) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("executives")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("stockcode", sec.digits());
            a.add(o);
        }
        return a;
    }

    /** Executive share trades, newest first, each priced at the close of its day and with the holding after it. */
    private static JsonArray executiveTrades(Store.Security sec, JsonObject rec) {
        List<JsonObject> trades = new ArrayList<>();
        for (JsonElement e : rec.getAsJsonArray("execTrades")) trades.add(e.getAsJsonObject());
        trades.sort(Comparator.comparing((JsonObject t) -> t.get("date").getAsString()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject t : trades) {
            double vol = t.get("vol").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("stockcode", sec.digits());
            o.addProperty("chng_name", t.get("name").getAsString());
            o.addProperty("chng_date", t.get("date").getAsString());
            o.addProperty("chng_vol", num(vol));
            o.addProperty("end_hold_vol", num(t.get("after").getAsDouble()));
            o.addProperty("chng_avg_prc", pct(closeOn(sec, undash(t.get("date").getAsString()))));
            o.addProperty("chng_mng_rel", t.get("rel").getAsString());
            o.addProperty("chng_reason", vol > 0 ? "二级市场买入" : "二级市场卖出");
            a.add(o);
        }
        return a;
    }

    /**
     * The report periods, newest first, with the statement lines of one file: stk0014 main
     * indicators, stk0016 income statement, stk0015 balance sheet, stk0017 cash flow. Per-share
     * figures divide by the stock's total shares; growth compares with the report a year (or one
     * period) before, when stored.
     */
    private static JsonArray reports(Store.Security sec, JsonObject rec, String file) {
        JsonArray reps = rec.getAsJsonArray("reports"), a = new JsonArray();
        Map<String, JsonObject> byDate = new HashMap<>();
        for (JsonElement e : reps) byDate.put(e.getAsJsonObject().get("enddate").getAsString(), e.getAsJsonObject());
        for (int i = 0; i < reps.size(); i++) {
            JsonObject p = reps.get(i).getAsJsonObject();
            String date = p.get("enddate").getAsString();
            JsonObject lastYear = byDate.get((Integer.parseInt(date.substring(0, 4)) - 1) + date.substring(4));
            JsonObject prev = i + 1 < reps.size() ? reps.get(i + 1).getAsJsonObject() : null;
            double rev = v(p, "revenue"), cost = v(p, "cost"), profit = v(p, "netProfit"), assets = v(p, "assets"),
                    liab = v(p, "liabilities"), equity = assets - liab, shares = sec.totalShares;
            JsonObject o = new JsonObject();
            o.addProperty("stockcode", sec.digits());
            o.addProperty("enddate", date);
            o.addProperty("rpt_type", date.endsWith("12-31") ? "年报" : date.endsWith("06-30") ? "中报" : "季报");
            switch (file) {
                case "stk0014":
                    o.addProperty("inc_j", num(rev));
                    o.addProperty("inc_c", num(rev - cost));
                    o.addProperty("du_mic", num(profit));
                    o.addProperty("net_inc_ded", num(profit - v(p, "nonRecurring")));
                    o.addProperty("epsp", pct(profit / shares));
                    o.addProperty("epspfd", pct(profit / shares));
                    o.addProperty("bps", pct(equity / shares));
                    o.addProperty("ps_cr", pct(v(p, "capitalReserve") / shares));
                    o.addProperty("ps_up", pct(v(p, "retained") / shares));
                    o.addProperty("roer", pct(profit / equity * 100));
                    o.addProperty("roe", pct(profit / equity * 100));
                    o.addProperty("sale_gpr", pct((rev - cost) / rev * 100));
                    o.addProperty("sel_nint", pct(profit / rev * 100));
                    o.addProperty("rev_yoy_gr", pct(growth(rev, lastYear, "revenue")));
                    o.addProperty("rev_mom_gr", pct(growth(rev, prev, "revenue")));
                    o.addProperty("mni_yoy_gr", pct(growth(profit, lastYear, "netProfit")));
                    break;
                case "stk0016": {
                    double tax = profit * 0.25 / 0.75, opProfit = profit + tax - v(p, "nonRecurring");
                    o.addProperty("p110101", num(rev));
                    o.addProperty("p110202", num(cost));
                    o.addProperty("p110302", num(rev * 0.01));
                    o.addProperty("p120422", num(rev * 0.05));
                    o.addProperty("p120432", num(rev * 0.06));
                    o.addProperty("p120442", num(rev * 0.02));
                    o.addProperty("p130101", num(opProfit));
                    o.addProperty("p130501", num(v(p, "nonRecurring")));
                    o.addProperty("p130702", num(0));
                    o.addProperty("p131102", num(rev * 0.004));
                    o.addProperty("p131201", num(rev * 0.001));
                    o.addProperty("p140101", num(profit + tax));
                    o.addProperty("p140101_yoy_gr", pct(growth(profit, lastYear, "netProfit")));
                    o.addProperty("p140202", num(tax));
                    o.addProperty("p160101", num(profit));
                    o.addProperty("p160101_yoy_gr", pct(growth(profit, lastYear, "netProfit")));
                    break;
                }
                case "stk0015": {
                    double current = v(p, "currentAssets"), currentLiab = v(p, "currentLiabilities");
                    o.addProperty("b110101", num(v(p, "cash")));
                    o.addProperty("b110701", num(current * 0.2));
                    o.addProperty("b110901", num(current * 0.05));
                    o.addProperty("b110801", num(current * 0.15));
                    o.addProperty("b111501", num(current - v(p, "cash") - current * 0.4));
                    o.addProperty("b110001", num(current));
                    o.addProperty("b130101", num((assets - current) * 0.3));
                    o.addProperty("b140101", num((assets - current) * 0.4));
                    o.addProperty("b140401", num((assets - current) * 0.1));
                    o.addProperty("b120801", num((assets - current) * 0.2));
                    o.addProperty("b160000", num(assets - current));
                    o.addProperty("b100000", num(assets));
                    o.addProperty("b210301", num(currentLiab * 0.3));
                    o.addProperty("b210401", num(currentLiab * 0.2));
                    o.addProperty("b111522", num(0));
                    o.addProperty("b210001", num(currentLiab));
                    o.addProperty("b220001", num(liab - currentLiab));
                    o.addProperty("b270001", num(liab));
                    o.addProperty("b310101_yoy_gr", num(shares));
                    o.addProperty("b310201", num(v(p, "capitalReserve")));
                    o.addProperty("b310301", num(v(p, "retained")));
                    o.addProperty("b300000", num(equity));
                    o.addProperty("b200000", num(assets));
                    break;
                }
                default: {
                    double op = v(p, "opCash"), inv = v(p, "invCash"), fin = v(p, "finCash");
                    o.addProperty("c110101", num(rev * 1.05));
                    o.addProperty("c110301", num(rev * 0.01));
                    o.addProperty("c110401", num(rev * 0.02));
                    o.addProperty("c110000", num(rev * 1.08));
                    o.addProperty("c120101", num(rev * 1.08 - op - rev * 0.1));
                    o.addProperty("c120301", num(rev * 0.06));
                    o.addProperty("c120401", num(rev * 0.03));
                    o.addProperty("c120501", num(rev * 0.01));
                    o.addProperty("c120000", num(rev * 1.08 - op));
                    o.addProperty("c100000", num(op));
                    o.addProperty("c310301", num(Math.max(fin, 0)));
                    o.addProperty("c210201", num(Math.max(inv, 0)));
                    o.addProperty("c210301", num(Math.max(-inv, 0)));
                    o.addProperty("c210000", num(Math.max(inv, 0)));
                    o.addProperty("c220101", num(Math.max(-inv, 0) * 0.7));
                    o.addProperty("c220201", num(Math.max(-inv, 0) * 0.3));
                    o.addProperty("c220000", num(Math.max(-inv, 0)));
                    o.addProperty("c310000", num(Math.max(fin, 0)));
                    o.addProperty("c320301", num(Math.max(-fin, 0)));
                    o.addProperty("c320000", num(Math.max(-fin, 0)));
                    o.addProperty("c300000", num(fin));
                    o.addProperty("c300000_yoy_gr", pct(growth(fin, lastYear, "finCash")));
                    o.addProperty("c410201", num(op + inv + fin));
                    break;
                }
            }
            a.add(o);
        }
        return a;
    }

    private static double v(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static double growth(double now, JsonObject before, String key) {
        if (before == null || v(before, key) == 0) return 0;
        return (now / v(before, key) - 1) * 100 * Math.signum(v(before, key));
    }

    // ---------------------------------------------------------------- dragon-tiger list

    /** One listing: a stock on a day its close deviated 5% or more from its market's index. */
    static final class Entry {
        Store.Security sec;
        int date, transcode;
        double close, change, turnover, next;
        final List<String[]> seats = new ArrayList<>();   // {name, "B"|"S", amount}

        boolean has(String department) {
            for (String[] s : seats) if (s[0].equals(department)) return true;
            return false;
        }

        double net() {
            double n = 0;
            for (String[] s : seats) n += ("B".equals(s[1]) ? 1 : -1) * Double.parseDouble(s[2]);
            return n;
        }
    }

    /** Every listing, newest first (ties by code). */
    static List<Entry> entries(Store store) {
        List<String> departments = new ArrayList<>();
        for (JsonElement e : store.settingArray(DEPARTMENTS)) departments.add(e.getAsString());
        List<Entry> all = new ArrayList<>();
        for (Store.Security sec : store.securities()) {
            if (sec.isIndex() || departments.size() < 10) continue;
            Store.Security index = store.security(sec.code.startsWith("B") ? "B1A0001" : "A399001");
            Map<Integer, Double> ref = new HashMap<>();
            for (int i = 1; index != null && i < index.daily.size(); i++) {
                ref.put((int) index.daily.get(i)[0], (index.daily.get(i)[4] / index.daily.get(i - 1)[4] - 1) * 100);
            }
            for (int i = 1; i < sec.daily.size(); i++) {
                double[] bar = sec.daily.get(i);
                double change = (bar[4] / sec.daily.get(i - 1)[4] - 1) * 100;
                double deviation = change - ref.getOrDefault((int) bar[0], 0.0);
                if (Math.abs(deviation) < DEVIATION) continue;
                Entry e = new Entry();
                e.sec = sec;
                e.date = (int) bar[0];
                e.transcode = deviation > 0 ? 1 : 2;
                e.close = bar[4];
                e.change = change;
                e.turnover = bar[6];
                e.next = i + 1 < sec.daily.size() ? (sec.daily.get(i + 1)[4] / bar[4] - 1) * 100 : 0;
                // five buying and five selling seats, picked by the day from the department list
                int start = Math.floorMod(e.date + sec.code.hashCode(), departments.size());
                for (int k = 0; k < 10; k++) {
                    double share = (deviation > 0) == (k < 5) ? 0.02 - 0.003 * (k % 5) : 0.01 - 0.0015 * (k % 5);
                    e.seats.add(new String[]{departments.get((start + k * 3) % departments.size()), k < 5 ? "B" : "S",
                            num(e.turnover * share)});
                }
                all.add(e);
            }
        }
        all.sort(Comparator.comparingInt((Entry e) -> e.date).reversed().thenComparing(e -> e.sec.code));
        return all;
    }

    /** A page of listings (start = page from 1, limit rows), or result "-500" when none match. */
    private static Http.Response list(List<Entry> hits, Http.Request req) {
        int limit = Math.max(1, req.intParam("limit", 20)), page = Math.max(1, req.intParam("start", 1));
        JsonObject o = new JsonObject();
        if (hits.isEmpty()) {
            o.addProperty("result", "-500");
            o.addProperty("total", 0);
            o.add("list", new JsonArray());
            return Http.Response.json(o);
        }
        Map<String, int[]> rises = new HashMap<>();   // code -> {listings, next day up}
        for (Entry e : hits) {
            int[] c = rises.computeIfAbsent(e.sec.code, k -> new int[2]);
            c[0]++;
            if (e.next > 0) c[1]++;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < hits.size() && i < page * limit; i++) {
            Entry e = hits.get(i);
            int[] c = rises.get(e.sec.code);
            JsonObject row = new JsonObject();
            row.addProperty("RN", i + 1);
            row.addProperty("SCODE", e.sec.digits());
            row.addProperty("SNAME", e.sec.name);
            row.addProperty("CTYPEDES", reason(e));
            row.addProperty("TRADEDATE", dash(e.date));
            row.addProperty("JMMONEY", Math.round(e.net()));
            row.addProperty("CLOSEPRICE", pct(e.close));
            row.addProperty("CHGRADIO", Math.round(e.change * 100) / 100.0);
            int institutions = 0;
            for (String[] s : e.seats) if (s[0].startsWith("机构专用") && "B".equals(s[1])) institutions++;
            row.addProperty("JG", institutions);
            row.addProperty("NZ", e.next > 0 ? 1 : 0);
            row.addProperty("TRANSCODE", e.transcode);
            row.addProperty("CGL", pct(c[1] * 100.0 / c[0]) + "%");
            list.add(row);
        }
        o.addProperty("result", "1");
        o.addProperty("total", hits.size());
        o.add("list", list);
        return Http.Response.json(o);
    }

    private static String reason(Entry e) {
        return e.transcode == 1 ? "日涨幅偏离值达5%" : "日跌幅偏离值达5%";
    }

    private static JsonObject detail(Entry e) {
        JsonObject info = new JsonObject();
        info.addProperty("SCODE", e.sec.digits());
        info.addProperty("SNAME", e.sec.name);
        info.addProperty("TRADEDATE", dash(e.date));
        info.addProperty("CLOSEPRICE", pct(e.close));
        info.addProperty("CHGRADIO", pct(e.change));
        info.addProperty("CTYPEDES", reason(e));
        info.addProperty("TVALUE_CN", num(e.turnover));
        info.addProperty("TVOLUME", num(volumeOn(e.sec, e.date)));
        JsonArray list = new JsonArray();
        int rank = 0;
        for (String[] s : e.seats) {
            double amount = Double.parseDouble(s[1].equals("B") ? s[2] : "0"), sold = Double.parseDouble(s[1].equals("S") ? s[2] : "0");
            JsonObject row = new JsonObject();
            row.addProperty("RANK", rank++ % 5 + 1);
            row.addProperty("DEPARTMENT_NAME", s[0]);
            row.addProperty("TRADE_TYPE", s[1]);
            row.addProperty("BUY_VALUE", num(amount));
            row.addProperty("SALE_VALUE", num(sold));
            row.addProperty("JME", num(amount - sold));
            row.addProperty("TRADEDATE", dash(e.date));
            row.addProperty("NZ", e.next > 0 ? 1 : 0);
            row.addProperty("CGL", pct(e.next));
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.add("stockinfo", info);
        o.add("list", list);
        return o;
    }

    /**
     * Departments by number of listings (then name): BSCNT listings, CODENUM distinct stocks, SZNUM
     * listings followed by a rise the next day, SZGL their percent, SZFD the average next-day change.
     */
    private static Http.Response departmentRank(Store store, Http.Request req) {
        Map<String, double[]> stats = new LinkedHashMap<>();
        Map<String, java.util.Set<String>> codes = new HashMap<>();
        for (Entry e : entries(store)) {
            for (String[] s : e.seats) {
                double[] st = stats.computeIfAbsent(s[0], k -> new double[3]);
                if (codes.computeIfAbsent(s[0], k -> new java.util.HashSet<>()).add(e.sec.code + e.date)) {
                    st[0]++;
                    if (e.next > 0) st[1]++;
                    st[2] += e.next;
                }
            }
        }
        List<String> names = new ArrayList<>(stats.keySet());
        names.sort(Comparator.comparingDouble((String n) -> -stats.get(n)[0]).thenComparing(n -> n));
        int limit = Math.max(1, req.intParam("limit", 20)), page = Math.max(1, req.intParam("start", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < names.size() && i < page * limit; i++) {
            double[] st = stats.get(names.get(i));
            java.util.Set<String> stocks = new java.util.HashSet<>();
            for (String k : codes.get(names.get(i))) stocks.add(k.substring(0, 7));
            JsonObject row = new JsonObject();
            row.addProperty("RN", i + 1);
            row.addProperty("DEPARTMENT_NAME", names.get(i));
            row.addProperty("BSCNT", st[0]);
            row.addProperty("CODENUM", stocks.size());
            row.addProperty("SZNUM", st[1]);
            row.addProperty("SZGL", Math.round(st[1] / st[0] * 10000) / 100.0);
            row.addProperty("SZFD", Math.round(st[2] / st[0] * 100) / 100.0);
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", names.isEmpty() ? "-500" : "1");
        o.addProperty("total", names.size());
        o.add("list", list);
        return Http.Response.json(o);
    }

    /** pstk0070: the stock's listings, one row per seat, newest first. */
    private static JsonArray dragonTiger(Store store, Store.Security sec) {
        JsonArray a = new JsonArray();
        for (Entry e : entries(store)) {
            if (e.sec != sec) continue;
            for (String[] s : e.seats) {
                double buy = "B".equals(s[1]) ? Double.parseDouble(s[2]) : 0, sell = "S".equals(s[1]) ? Double.parseDouble(s[2]) : 0;
                JsonObject o = new JsonObject();
                o.addProperty("tradedate", dash(e.date));
                o.addProperty("stockcode", sec.digits());
                o.addProperty("big_chng_type", reason(e));
                o.addProperty("rank_cls", "B".equals(s[1]) ? "买入前五" : "卖出前五");
                o.addProperty("branch_name", s[0]);
                o.addProperty("buy_val", pct(buy / 10000));   // 万, as the list shows it
                o.addProperty("buy_val_pct", pct(buy / e.turnover * 100));
                o.addProperty("sell_val", pct(sell / 10000));
                o.addProperty("sell_val_pct", pct(sell / e.turnover * 100));
                a.add(o);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- diagnosis

    /**
     * Five categories scored 0..100 from the daily bars: 1 value (price against its one-year
     * range, low is good), 2 K-line (close against MA20 and MA60), 3 rise (20-day change), 4 main
     * force (volume of up days against down days over 20 days), 5 popularity (20-day volume
     * against 60-day volume); 0 is their average, with the percent of stored stocks it beats.
     */
    static JsonObject evaluation(Store store, Store.Security sec) {
        int[] scores = scores(sec);
        List<Integer> all = new ArrayList<>();
        for (Store.Security s : store.securities()) {
            if (!s.isIndex() && s.daily.size() >= 61) all.add(scores(s)[0]);
        }
        int beaten = 0;
        for (int s : all) if (s < scores[0]) beaten++;
        String[] names = {"综合", "估值", "K线", "上涨", "主力", "人气"};
        JsonArray data = new JsonArray();
        for (int t = 0; t <= 5; t++) {
            JsonObject d = new JsonObject();
            d.addProperty("type_id", t);
            d.addProperty("type_name", names[t]);
            d.addProperty("score", scores[t]);
            d.addProperty("percentrank", Math.round(beaten * 100.0 / all.size()) + "%");
            d.addProperty("evaluate", names[t] + (scores[t] >= 70 ? "表现强势" : scores[t] >= 40 ? "表现中性" : "表现偏弱"));
            d.add("indicators", indicators(sec, t));
            data.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.add("data", data);
        return o;
    }

    private static int[] scores(Store.Security sec) {
        List<double[]> b = sec.daily;
        int n = b.size();
        double close = b.get(n - 1)[4], hi = 0, lo = Double.MAX_VALUE;
        for (int i = Math.max(0, n - 250); i < n; i++) {
            hi = Math.max(hi, b.get(i)[2]);
            lo = Math.min(lo, b.get(i)[3]);
        }
        int[] s = new int[6];
        s[1] = clamp(100 - (close - lo) / Math.max(hi - lo, 1e-9) * 100);
        s[2] = clamp(50 + (close / ma(b, 20, 4) - 1) * 500 + (close / ma(b, 60, 4) - 1) * 250);
        s[3] = clamp(50 + (close / b.get(n - 21)[4] - 1) * 250);
        double up = 0, down = 0;
        for (int i = n - 20; i < n; i++) {
            if (b.get(i)[4] >= b.get(i - 1)[4]) up += b.get(i)[5];
            else down += b.get(i)[5];
        }
        s[4] = clamp(up / Math.max(up + down, 1) * 100);
        s[5] = clamp(ma(b, 20, 5) / ma(b, 60, 5) * 50);
        s[0] = (s[1] + s[2] + s[3] + s[4] + s[5]) / 5;
        return s;
    }

    private static JsonArray indicators(Store.Security sec, int type) {
        List<double[]> b = sec.daily;
        int n = b.size();
        double close = b.get(n - 1)[4];
        Object[][] rows;
        switch (type) {
            case 1: rows = new Object[][]{{"市盈率", sec.eps > 0 ? close / sec.eps : 0}, {"每股收益", sec.eps}}; break;
            case 2: rows = new Object[][]{{"20日均线", ma(b, 20, 4)}, {"60日均线", ma(b, 60, 4)}}; break;
            case 3: rows = new Object[][]{{"5日涨幅%", (close / b.get(n - 6)[4] - 1) * 100}, {"20日涨幅%", (close / b.get(n - 21)[4] - 1) * 100}}; break;
            case 4: rows = new Object[][]{{"20日成交额(亿)", ma(b, 20, 6) * 20 / 1e8}}; break;
            case 5: rows = new Object[][]{{"20日均量(万手)", ma(b, 20, 5) / 1e6}, {"60日均量(万手)", ma(b, 60, 5) / 1e6}}; break;
            default: return new JsonArray();
        }
        JsonArray a = new JsonArray();
        for (Object[] r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("ind_name", (String) r[0]);
            o.addProperty("ind_value", (int) Math.round((Double) r[1]));
            o.addProperty("ind_evaluation", r[0] + " " + pct((Double) r[1]));
            a.add(o);
        }
        return a;
    }

    private static double ma(List<double[]> b, int days, int field) {
        double sum = 0;
        for (int i = b.size() - days; i < b.size(); i++) sum += b.get(i)[field];
        return sum / days;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(100, Math.round(v)));
    }

    // ---------------------------------------------------------------- old F10 pages

    private static String html(Store.Security sec, JsonArray rows) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        sb.append("<h3>").append(sec == null ? "" : esc(sec.name + " " + sec.digits())).append("</h3>");
        if (rows.size() == 0) return sb.append("<p>暂无数据</p></body></html>").toString();
        sb.append("<table border=\"1\"><tr>");
        JsonObject first = rows.get(0).getAsJsonObject();
        for (String k : first.keySet()) sb.append("<th>").append(esc(k)).append("</th>");
        sb.append("</tr>");
        for (JsonElement e : rows) {
            sb.append("<tr>");
            for (String k : first.keySet()) {
                JsonElement v = e.getAsJsonObject().get(k);
                sb.append("<td>").append(v == null || v.isJsonNull() ? "" : esc(v.getAsString())).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    private static double closeOn(Store.Security sec, int date) {
        double close = 0;
        for (double[] bar : sec.daily) if (bar[0] <= date) close = bar[4];
        return close;
    }

    private static double volumeOn(Store.Security sec, int date) {
        for (double[] bar : sec.daily) if (bar[0] == date) return bar[5];
        return 0;
    }

    static String num(double v) {
        return String.format(Locale.US, "%.0f", v);
    }

    static String pct(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String dash(int yyyymmdd) {
        String s = String.valueOf(yyyymmdd);
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
    }

    /** "2025-06-12" or "20250612" as 20250612; 0 when empty or unreadable. */
    static int undash(String s) {
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s.replace("-", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
