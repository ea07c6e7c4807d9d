/*
 * Computes technical-indicator values for a list of candlestick bars and writes them back into
 * each RKDataItem's public fields in place. Every method walks the list forward from index 0,
 * carrying running sums or smoothed values from one bar to the next, so list order must be time
 * order, oldest first. CCI, DMI and VR make several passes, and each later pass reads fields that
 * an earlier pass stored on the same items. calculate runs all of them; calculateBOLL reads
 * MA20Price, which only calculateMA sets, so MA must run before BOLL.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.List;

public class DataHelper {
    /**
     * Three smoothed RSIs with periods 6, 12 and 24: each A is a running average of gains (new
     * weight 1/n), each B a running average of absolute changes, and RSI = A / B * 100. Example:
     * from zero state, a rise of 2 gives r1A = r1B = 2/6, so rsi1 = 100.
     */
    public static void calculateRSI(List<RKDataItem> data) {
        float r1 = 0, r2 = 0, r3 = 0;
        float r1A = 0, r1B = 0;
        float r2A = 0, r2B = 0;
        float r3A = 0, r3B = 0;

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            // The first bar has no previous close, so all three RSIs are stored as 0 and the
            // averages start from 0.
            if (j == 0) {
                r1A = 0;
                r1B = 0;
                r2A = 0;
                r2B = 0;
                r3 = r3A = r3B = 0;
                r2 = 0;
                r1 = 0;
            } else {
                r1A = (r1A * 5 + Math.max(0, close - data.get(j - 1).getClose())) / 6;
                r1B = (r1B * 5 + Math.abs(close - data.get(j - 1).getClose())) / 6;

                r2A = (r2A * 11 + Math.max(0, close - data.get(j - 1).getClose())) / 12;
                r2B = (r2B * 11 + Math.abs(close - data.get(j - 1).getClose())) / 12;

                r3A = (r3A * 23 + Math.max(0, close - data.get(j - 1).getClose())) / 24;
                r3B = (r3B * 23 + Math.abs(close - data.get(j - 1).getClose())) / 24;

                // B stays 0 until some close differs from the one before, and the guard stores 0
                // instead of dividing by zero.
                r1 = r1B == 0 ? 0 : r1A / r1B * 100;
                r2 = r2B == 0 ? 0 : r2A / r2B * 100;
                r3 = r3B == 0 ? 0 : r3A / r3B * 100;
            }
            entity.rsi1 = r1;
            entity.rsi2 = r2;
            entity.rsi3 = r3;
        }
    }

    /**
     * KDJ over a 9-bar high/low window. RSV places the close inside that range on a 0–100 scale. K
     * smooths RSV with weight 1/3, D smooths K with weight 1/3, and J = 3K − 2D.
     */
    public static void calculateKDJ(List<RKDataItem> data) {
        float k = 0, d = 0;
        float rsv = 0;

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            // The window runs from j-8 to j and is clamped at 0, so the first eight bars use every
            // bar so far.
            int startIndex = j - 9 + 1;
            if (startIndex < 0) {
                startIndex = 0;
            }
            float max9 = Float.MIN_VALUE, min9 = Float.MAX_VALUE;
            for (int index = startIndex; index <= j; index++) {
                max9 = Math.max(max9, data.get(index).getHigh());
                min9 = Math.min(min9, data.get(index).getLow());
            }

            // Example: a window high of 12, low of 8 and close of 11 give RSV 75. A flat range
            // stores 0 to avoid dividing by zero.
            rsv = max9 == min9 ? 0 : (close - min9) * 100 / (max9 - min9);
            // The first bar seeds K and D with its own RSV. Later, with RSV 75, previous K 60 and
            // previous D 50: K = (75+120)/3 = 65 and D = (100+65)/3 = 55.
            if (j == 0) {
                k = rsv;
                d = k;
            } else {
                k = (rsv + 2 * k) / 3;
                d = (2 * d + k) / 3;
            }
            entity.k = k;
            entity.d = d;
            entity.j = 3 * k - 2 * d;
        }
    }

    /**
     * EMA12 and EMA26 use smoothing factors 2/13 and 2/27, and both are seeded with the first
     * close. DIF is their gap. DEA is a 2/10 EMA of DIF, and the MACD bar is 2 × (DIF − DEA).
     */
    public static void calculateMACD(List<RKDataItem> data) {
        float EMA12 = 0, EMA26 = 0, DEA = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            if (j == 0) {
                EMA12 = close;
                EMA26 = close;
            } else {
                EMA12 = EMA12 * 11 / 13 + close * 2 / 13;
                EMA26 = EMA26 * 25 / 27 + close * 2 / 27;
            }

            float DIF = EMA12 - EMA26;
            // DEA is not seeded from the data. It starts at 0, which agrees with the first bar
            // because DIF is 0 there.
            DEA = DEA * 8 / 10 + DIF * 2 / 10;
            float MACD = 2 * (DIF - DEA);
            entity.dif = DIF;
            entity.dea = DEA;
            entity.macd = MACD;
        }
    }

    /**
     * Stores 12- and 50-period exponential averages of close (factors 2/13 and 2/51), both seeded
     * with the first close.
     */
    public static void calculateEXPMA(List<RKDataItem> data) {
        float EX12 = 0, EX50 = 0;

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            if (j == 0) {
                EX12 = close;
                EX50 = close;
            } else {
                EX12 = EX12 * 11 / 13 + close * 2 / 13;
                EX50 = EX50 * 49 / 51 + close * 2 / 51;
            }

            entity.ema12 = EX12;
            entity.ema50 = EX50;
        }
    }

    /**
     * Williams %R over two windows, bars j-10..j (11 bars) and j-6..j (7 bars): (highest high −
     * close) × 100 / (highest high − lowest low). Example: high 20, low 10, close 12 gives 80.
     * Near 0 means the close sits at the top of the range.
     */
    public static void calculateWR(List<RKDataItem> data) {
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            int startIndex = (j - 10);
            if (startIndex < 0) {
                startIndex = 0;
            }
            float maxHigh = Float.MIN_VALUE;
            float minLow = Float.MAX_VALUE;
            float maxHigh10 = Float.MIN_VALUE;
            float minLow10 = Float.MAX_VALUE;
            for (int index = startIndex; index <= j; index++) {

                maxHigh10 = Math.max(maxHigh10, data.get(index).getHigh());
                minLow10 = Math.min(minLow10, data.get(index).getLow());
            }

            // The second, shorter window, also clamped at the list start.
            int xj = (j - 6);
            if (xj < 0) {
                xj = 0;
            }

            for (int index = xj; index <= j; index++) {

                maxHigh = Math.max(maxHigh, data.get(index).getHigh());
                minLow = Math.min(minLow, data.get(index).getLow());
            }
            float r1 = (maxHigh10 - close) * 100 / (maxHigh10 - minLow10);
            float r2 = (maxHigh - close) * 100 / (maxHigh - minLow);
            entity.wr1 = r1;
            entity.wr2 = r2;
        }
    }

    /**
     * The middle band is the current bar's MA20Price, so calculateMA must already have run. The
     * width is the sample deviation of the last n closes (n up to 20) from that one average,
     * divided by n − 1, and the bands sit at ±2 deviations.
     */
    public static void calculateBOLL(List<RKDataItem> data) {
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            // Only mb is set on the first bar, because a one-bar window would make n − 1 zero. up
            // and dn are left unwritten there.
            if (j == 0) {
                entity.mb = close;
            } else {
                int n = 20;
                // Before 20 bars exist, the window covers every bar so far. At j = 1, n = 2 and
                // the divisor is 1.
                if (j < 20) {
                    n = j + 1;
                }
                float md = 0;
                for (int i = (j - n + 1); i <= j; i++) {
                    float c = data.get(i).getClose();
                    float m = entity.getMA20Price();
                    float value = c - m;
                    md += value * value;
                }
                md = md / (n - 1);
                md = (float) Math.sqrt(md);
                entity.mb = entity.getMA20Price();
                entity.up = entity.mb + 2f * md;
                entity.dn = entity.mb - 2f * md;
            }
        }
    }

    /**
     * Running sums for the 5-, 10- and 20-bar close averages. Each step adds the new close and
     * removes the close that falls out of the window, so the work per bar stays constant.
     */
    public static void calculateMA(List<RKDataItem> data) {
        float ma5 = 0, ma10 = 0, ma20 = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();

            ma5 += close;
            ma10 += close;
            ma20 += close;

            // Once j reaches the period, the sum holds exactly that many closes. Before then it is
            // the mean of all j + 1 closes; at j = 2, MA5 is the sum of three closes divided by 3.
            if (j >= 5) {
                ma5 -= data.get(j - 5).getClose();
                entity.MA5Price = ma5 / 5;
            } else {
                entity.MA5Price = ma5 / (j + 1f);
            }

            if (j >= 10) {
                ma10 -= data.get(j - 10).getClose();
                entity.MA10Price = ma10 / 10;
            } else {
                entity.MA10Price = ma10 / (j + 1f);
            }

            if (j >= 20) {
                ma20 -= data.get(j - 20).getClose();
                entity.MA20Price = ma20 / 20;
            } else {
                entity.MA20Price = ma20 / (j + 1f);
            }
        }
    }

    /**
     * CCI in three passes: a 14-bar close average in ma, a running mean absolute deviation of
     * close from ma in md, then (typical price − ma) / md / 0.015.
     */
    public static void calculateCCI(List<RKDataItem> data) {
        float ma14 = 0;
        float md = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();
            ma14 += close;
            // From j = 14 on, the sum covers bars j-13..j. Earlier bars store ma = 0, and that 0
            // feeds the deviation and CCI passes below.
            if (j >= 14) {
                ma14 -= data.get(j - 14).getClose();
                entity.ma = ma14 / 14;
            } else {
                entity.ma = 0;
            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();
            md += Math.abs(entity.ma - close);
            // Removes the deviation that bar j-14 added, using that bar's stored ma. Before the
            // window fills, the total is divided by j + 1.
            if (j >= 14) {
                md -= Math.abs(data.get(j - 14).ma - data.get(j - 14).close);
                entity.md = md / 14;
            } else {
                entity.md = md / (j + 1);
            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            // Typical price is the mean of high, low and close. A zero md stores CCI 0 instead of
            // dividing.
            float tp = (entity.getHigh() + entity.getLow() + entity.getClose()) / 3;
            entity.cci = entity.md == 0 ? 0 : (tp - entity.ma) / entity.md / 0.015f;
        }
    }

    /**
     * BIAS is the percentage distance of the close from its 6-, 12- and 24-bar averages, kept as
     * running sums like calculateMA. Example: close 11 against MA6 10 gives bias1 = 10.
     */
    public static void calculateBIAS(List<RKDataItem> data) {
        float bsum6 = 0;
        float bsum12 = 0;
        float bsum24 = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float close = entity.getClose();
            bsum6 += close;
            bsum12 += close;
            bsum24 += close;
            float MA6 = 0, MA12 = 0, MA24 = 0;
            // Until a window fills, the average covers all j + 1 closes so far.
            if (j >= 6) {
                bsum6 -= data.get(j - 6).getClose();
                MA6 = bsum6 / 6;
            } else {
                MA6 = bsum6 / (j + 1);
            }

            if (j >= 12) {
                bsum12 -= data.get(j - 12).getClose();
                MA12 = bsum12 / 12;
            } else {
                MA12 = bsum12 / (j + 1);
            }

            if (j >= 24) {
                bsum24 -= data.get(j - 24).getClose();
                MA24 = bsum24 / 24;
            } else {
                MA24 = bsum24 / (j + 1);
            }

            float bias1 = (data.get(j).getClose() - MA6) / MA6 * 100;
            float bias2 = (data.get(j).getClose() - MA12) / MA12 * 100;
            float bias3 = (data.get(j).getClose() - MA24) / MA24 * 100;
            entity.bias1 = bias1;
            entity.bias2 = bias2;
            entity.bias3 = bias3;
        }
    }

    /**
     * Six passes that build on each other's stored fields. They compute true range and directional
     * moves, 14-bar sums, the two directional indicators, DX, a 6-bar ADX and ADXR.
     */
    public static void calculateDMIs(List<RKDataItem> data) {
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            if (j == 0) {
                entity.tr = entity.high - entity.low;
                entity.zDm = 0;
                entity.fDm = 0;
            } else {

                // True range is the largest of the bar's own range and the gaps from the previous
                // close to this bar's low and to its high.
                float t1 = Math.abs(entity.high - entity.low);
                float t2 = Math.abs(entity.low - data.get(j - 1).close);
                float t3 = Math.abs(entity.high - data.get(j - 1).close);
                entity.tr = Math.max(t1, Math.max(t2, t3));
                float zDm = entity.high - data.get(j - 1).high;
                float fDm = data.get(j - 1).low - entity.low;
                // A negative up-move or down-move counts as 0.
                zDm = zDm <= 0 ? 0 : zDm;
                fDm = fDm <= 0 ? 0 : fDm;
                entity.zDm = zDm;
                entity.fDm = fDm;
            }
        }

        float tr14 = 0;
        float zDm14 = 0;
        float fDm14 = 0;

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            tr14 += entity.tr;
            zDm14 += entity.zDm;
            fDm14 += entity.fDm;
            // Both branches store the running sum. Before 14 bars exist it is a partial sum over
            // all bars so far, not an average.
            if (j >= 14) {
                tr14 -= data.get(j - 14).tr;
                zDm14 -= data.get(j - 14).zDm;
                fDm14 -= data.get(j - 14).fDm;

                entity.tr14 = tr14;
                entity.zDm14 = zDm14;
                entity.fDm14 = fDm14;
            } else {
                entity.tr14 = tr14;
                entity.zDm14 = zDm14;
                entity.fDm14 = fDm14;
            }

        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            // The first bar's indicators are fixed at 0. Later bars divide each directional sum by
            // the true-range sum and scale by 100.
            if (j == 0) {
                entity.zDi14 = 0;
                entity.fDi14 = 0;
            } else {
                float zDi14 = entity.zDm14 / entity.tr14 * 100;
                float fDi14 = entity.fDm14 / entity.tr14 * 100;
                entity.zDi14 = zDi14;
                entity.fDi14 = fDi14;
            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            float t1 = Math.abs(entity.zDi14 - entity.fDi14);
            float t2 = Math.abs(entity.zDi14 + entity.fDi14);
            // DX = |+DI − −DI| / (+DI + −DI) × 100, stored as 0 when both are 0.
            entity.dx = t2 == 0 ? 0 : t1 / t2 * 100;
        }

        float adx = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            adx += entity.dx;
            // ADX is the mean of the last 6 DX values, or of all values so far before that.
            if (j >= 6) {
                adx -= data.get(j - 6).dx;
                entity.adx = adx / 6;
            } else {
                entity.adx = adx / (j + 1);
            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            if (j < 6) {
                entity.adxr = entity.adx;
            } else {
                // ADXR averages the current ADX with the one 6 bars earlier. The first 6 bars just
                // copy ADX.
                entity.adxr = (entity.adx + data.get(j - 6).adx) / 2;
            }
        }
    }

    /**
     * Volume ratio. Each bar's share is added to the up, flat or down total depending on how its
     * close compares with the previous close, over a 24-bar window. VR = (up + flat/2) / (down +
     * flat/2), and mavr averages VR.
     */
    public static void calculateVR(List<RKDataItem> data) {
        float vr = 0;
        float avs = 0;
        float bvs = 0;
        float cvs = 0;
        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            // Bar 0 has no previous close, so it is not classified and this pass does not write
            // its avs, bvs or cvs fields.
            if (j == 0) {
                avs = 0;
                bvs = 0;
                cvs = 0;
            } else {
                if (entity.close > data.get(j - 1).close) {
                    avs += entity.share;
                } else if (entity.close == data.get(j - 1).close) {
                    cvs += entity.share;
                } else {
                    bvs += entity.share;
                }
                // For j > 24, bar j-24 is reclassified against its own previous bar and its share
                // is removed. That leaves bars j-23..j in the totals and needs index j-25 to
                // exist.
                if (j > 24) {
                    if (data.get(j - 24).close > data.get(j - 24 - 1).close) {
                        avs -= data.get(j - 24).share;
                    } else if (data.get(j - 24).close == data.get(j - 24 - 1).close) {
                        cvs -= data.get(j - 24).share;
                    } else {
                        bvs -= data.get(j - 24).share;
                    }
                    entity.avs = avs;
                    entity.cvs = cvs;
                    entity.bvs = bvs;
                } else {
                    entity.avs = avs;
                    entity.cvs = cvs;
                    entity.bvs = bvs;
                }

            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            if ((entity.bvs + entity.cvs / 2) == 0) {
                entity.vr = 0;
            } else {
                entity.vr = (entity.avs + entity.cvs / 2) / (entity.bvs + entity.cvs / 2);
            }
        }

        for (int j = 0; j < data.size(); j++) {
            RKDataItem entity = data.get(j);
            vr += entity.vr;
            // For j > 6, the bar at j-6 is dropped from the sum. Up to j = 6, the sum of all j + 1
            // values is divided by j + 1.
            if (j > 6) {
                vr -= data.get(j - 6).vr;
                entity.mavr = vr / 6;
            } else {
                entity.mavr = vr / (j + 1);
            }
        }

    }

    /**
     * Runs every indicator over the same list. calculateMA comes before calculateBOLL because BOLL
     * reads MA20Price; the other methods read only fields they set themselves.
     */
    public static void calculate(List<RKDataItem> data) {

        calculateMA(data);
        calculateMACD(data);
        calculateBOLL(data);
        calculateRSI(data);
        calculateKDJ(data);
        calculateEXPMA(data);
        calculateWR(data);
        calculateBIAS(data);
        calculateCCI(data);
        calculateDMIs(data);
        calculateVR(data);
    }
}
