package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Everything the quote side computes from the store: the current report of a security (from its
 * minute data, previous close and order book), index breadth from member stocks, the ranking
 * indicators, K-lines of every period aggregated from daily bars plus today's bar, buy/sell signals
 * (MA5/MA10 crossings) and block figures (float-value weighted change, leading stock).
 */
final class Market {
    private final Store store;

    Market(Store store) { this.store = store; }

    /** The fields of one 224-byte report (56-byte index report) plus the derived indicators. */
    static final class Quote {
        Store.Security sec;
        int date, time;
        double prvClose, open, high, low, nominal, volume, turnover;
        double[] bidP = new double[10], bidV = new double[10], askP = new double[10], askV = new double[10];
        double echoVal, eps, floatWan, neiPan, waiPan;
        int rise, unchanged, down;

        double chgPer() { return prvClose == 0 ? 0 : (nominal - prvClose) / prvClose * 100; }
        double markup() { return nominal - prvClose; }
        double huanShou() { return sec.floatShares == 0 ? 0 : volume / sec.floatShares * 100; }
        double pe() { return eps == 0 ? 0 : nominal / eps; }
        double currentValue() { return nominal * sec.floatShares / 10000; }   // 万 (TabAdapter, StockRankItemAdapter)
        double quantumScale;   // volume / average daily volume of the last 5 days
        double markupSpeed;    // change over the last 5 minutes, percent

        double entrustScale() {
            double b = 0, a = 0;
            for (int i = 0; i < 10; i++) { b += bidV[i]; a += askV[i]; }
            return a + b == 0 ? 0 : (b - a) / (a + b) * 100;
        }

        /** The value a sorting type of 15224/15252 ranks by. */
        double value(int sortingType) {
            switch (sortingType) {
                case 0: return nominal;
                case 1: return chgPer();
                case 2: return markup();
                case 3: return turnover;
                case 4: return volume;
                case 5: return huanShou();
                case 6: return prvClose;
                case 7: return open;
                case 8: return high;
                case 9: return low;
                case 10: return quantumScale;
                case 11: return pe();
                case 12: return entrustScale();
                case 13: return markupSpeed;
                case 14: return currentValue();
                default: return chgPer();
            }
        }
    }

    Quote quote(Store.Security s) {
        Quote q = new Quote();
        q.sec = s;
        q.date = store.tradeDate;
        q.prvClose = s.daily.isEmpty() ? 0 : s.daily.get(s.daily.size() - 1)[4];
        if (s.minutes.isEmpty()) {
            q.open = q.high = q.low = q.nominal = q.prvClose;
        } else {
            q.open = s.minutes.get(0)[1];
            q.high = Double.NEGATIVE_INFINITY;
            q.low = Double.POSITIVE_INFINITY;
            double prev = q.prvClose;
            for (double[] m : s.minutes) {
                q.high = Math.max(q.high, m[1]);
                q.low = Math.min(q.low, m[1]);
                q.volume += m[2];
                q.turnover += turnover(m);
                if (m[1] < prev) q.neiPan += m[2]; else q.waiPan += m[2];
                prev = m[1];
            }
            double[] last = s.minutes.get(s.minutes.size() - 1);
            q.nominal = last[1];
            q.time = (int) last[0];
            int back = Math.max(0, s.minutes.size() - 6);
            double before = s.minutes.get(back)[1];
            q.markupSpeed = before == 0 ? 0 : (q.nominal - before) / before * 100;
        }
        for (int i = 0; i < 10; i++) {
            if (i < s.bids.size()) { q.bidP[i] = s.bids.get(i)[0]; q.bidV[i] = s.bids.get(i)[1]; }
            if (i < s.asks.size()) { q.askP[i] = s.asks.get(i)[0]; q.askV[i] = s.asks.get(i)[1]; }
        }
        q.eps = s.eps;
        q.floatWan = s.floatShares / 10000.0;
        int n = Math.min(5, s.daily.size());
        double avg = 0;
        for (int i = s.daily.size() - n; i < s.daily.size(); i++) avg += s.daily.get(i)[5];
        q.quantumScale = n == 0 || avg == 0 ? 0 : q.volume / (avg / n);
        if (s.isIndex()) {
            for (String code : s.members) {
                Store.Security m = store.security(code);
                if (m == null) continue;
                Quote mq = quote(m);
                if (mq.nominal > mq.prvClose) q.rise++;
                else if (mq.nominal < mq.prvClose) q.down++;
                else q.unchanged++;
            }
        }
        return q;
    }

    Quote quote(String code) {
        Store.Security s = store.security(code);
        return s == null ? null : quote(s);
    }

    /** Stocks (no indexes) of a security type: 0/255/'A' all, 'M' SME board (002), 'S' ChiNext (300/301). */
    List<Store.Security> stocks(int securityType) {
        List<Store.Security> out = new ArrayList<>();
        for (Store.Security s : store.securities()) {
            if (s.isIndex()) continue;
            String d = s.digits();
            boolean sz = s.code.startsWith("A");
            if (securityType == 'M' && !(sz && d.startsWith("002"))) continue;
            if (securityType == 'S' && !(sz && (d.startsWith("300") || d.startsWith("301")))) continue;
            out.add(s);
        }
        return out;
    }

    /** Sorted quotes; descending unless desc is '0' or 0. */
    List<Quote> rank(List<Store.Security> secs, int sortingType, int desc) {
        List<Quote> qs = new ArrayList<>();
        for (Store.Security s : secs) qs.add(quote(s));
        Comparator<Quote> c = Comparator.comparingDouble(q -> q.value(sortingType));
        c = c.thenComparing(q -> q.sec.code);
        if (isDescending(desc)) c = c.reversed();
        qs.sort(c);
        return qs;
    }

    static boolean isDescending(int desc) { return !(desc == '0' || desc == 0); }

    static <T> List<T> page(List<T> all, int start, int max) {
        if (start >= all.size() || max <= 0) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + max)));
    }

    // ------------------------------------------------------------------ K-lines

    /** Bars [date, o, h, l, c, vol, turnover] of a period (3 day, 4 week, 5 month, 6 year), today's bar last. */
    List<double[]> bars(Store.Security s, int period) {
        List<double[]> days = new ArrayList<>(s.daily);
        if (!s.minutes.isEmpty()) {
            Quote q = quote(s);
            days.add(new double[] {store.tradeDate, q.open, q.high, q.low, q.nominal, q.volume, q.turnover});
        }
        if (period < 4 || period > 6) return days;
        List<double[]> out = new ArrayList<>();
        double[] cur = null;
        int curKey = -1;
        for (double[] d : days) {
            int key = Dates.periodKey((int) d[0], period);
            if (cur == null || key != curKey) {
                cur = d.clone();
                curKey = key;
                out.add(cur);
            } else {
                cur[0] = d[0];
                cur[2] = Math.max(cur[2], d[2]);
                cur[3] = Math.min(cur[3], d[3]);
                cur[4] = d[4];
                cur[5] += d[5];
                cur[6] += d[6];
            }
        }
        return out;
    }

    /** Minute data as [HHmmss, price, volume, turnover, dir (1 up/flat, 0 down)]. */
    List<double[]> minutes(Store.Security s) {
        List<double[]> out = new ArrayList<>();
        double prev = s.daily.isEmpty() ? 0 : s.daily.get(s.daily.size() - 1)[4];
        for (double[] m : s.minutes) {
            out.add(new double[] {m[0], m[1], m[2], turnover(m), m[1] >= prev ? 1 : 0});
            prev = m[1];
        }
        return out;
    }

    /** The yuan a minute traded: an index's is seeded (its price is in points), a stock's is price times volume. */
    static double turnover(double[] m) { return m.length > 3 ? m[3] : m[1] * m[2]; }

    /** Buy (1) / sell (2) / none (0) signal of each bar: the 5-bar mean crossing the 10-bar mean. */
    static int[] signals(List<double[]> bars) {
        int[] out = new int[bars.size()];
        double prevDiff = Double.NaN;
        for (int i = 0; i < bars.size(); i++) {
            if (i < 9) continue;
            double ma5 = 0, ma10 = 0;
            for (int k = 0; k < 10; k++) {
                double c = bars.get(i - k)[4];
                ma10 += c;
                if (k < 5) ma5 += c;
            }
            double diff = ma5 / 5 - ma10 / 10;
            if (!Double.isNaN(prevDiff)) {
                if (prevDiff <= 0 && diff > 0) out[i] = 1;
                else if (prevDiff >= 0 && diff < 0) out[i] = 2;
            }
            prevDiff = diff;
        }
        return out;
    }

    // ------------------------------------------------------------------ blocks

    static final class BlockFigures {
        Store.Block block;
        double chgPer;
        Quote lead;
    }

    BlockFigures block(Store.Block b) {
        BlockFigures f = new BlockFigures();
        f.block = b;
        double weight = 0, sum = 0;
        for (String code : b.stocks) {
            Quote q = quote(code);
            if (q == null) continue;
            double w = q.prvClose * q.sec.floatShares;
            if (w <= 0) w = 1;
            weight += w;
            sum += w * q.chgPer();
            if (f.lead == null || q.chgPer() > f.lead.chgPer()) f.lead = q;
        }
        f.chgPer = weight == 0 ? 0 : sum / weight;
        return f;
    }
}
