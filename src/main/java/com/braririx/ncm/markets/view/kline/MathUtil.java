/*
 * Compares longs by the sign of their difference and formats negative amounts with 万 or 亿 units.
 */
package com.braririx.ncm.markets.view.kline;

import com.braririx.ncm.Util.MarketUtil;

/**
 * 数学计算相关的 工具类
 */
public class MathUtil {
    /**
     * Both arguments are longs, so the 0.00001 tolerance works as an exact test: the result is 1,
     * −1 or 0 by the sign of next − pre.
     */
    public static int compareFloat(long next, long pre) {
        //比较两个数值的大小
        return (next - pre) > 0.00001 ? 1 : (((next - pre) < -0.00001) ? -1 : 0);
    }

    public static long ZXG_BIG_INT_W = 10000;
    public static String ZXG_W = "万";
    public static long ZXG_BIG_INT_Y = 100000000;
    public static String ZXG_Y = "亿";
    public static long ZXG_BIG_INT_M = 1000000;
    public static long ZXG_BIG_INT_BY = 10000000000L;

    /**
     * Non-negative values go to MarketUtil.formatValueWithUnit. Negative values are scaled by
     * their magnitude with no decimals, so −25000000 gives −2500万 and −300000000 gives −3亿.
     */
    public static String ZXG_alloc_bigFloatPrecision_2(float va) {
        String allocString;
        long lva = (long) Math.abs(va);
        if (va >= 0) {
            allocString = MarketUtil.formatValueWithUnit(va);
        } else {
            // lva is the magnitude truncated to a long. The 1e10 and 1e6 thresholds pick the same
            // divisor as the next check, so only 亿, 万 or no unit can result.
            if (compareFloat(lva, ZXG_BIG_INT_BY) >= 0) {
                allocString = String.format("%.0f%s", va / ZXG_BIG_INT_Y, ZXG_Y);
            } else if (compareFloat(lva, ZXG_BIG_INT_Y) >= 0) {
                allocString = String.format("%.0f%s", va / ZXG_BIG_INT_Y, ZXG_Y);
            } else if (compareFloat(lva, ZXG_BIG_INT_M) >= 0) {
                allocString = String.format("%.0f%s", va / ZXG_BIG_INT_W, ZXG_W);
            } else if (compareFloat(lva, ZXG_BIG_INT_W) >= 0) {
                allocString = String.format("%.0f%s", va / ZXG_BIG_INT_W, ZXG_W);
            } else {
                allocString = String.format("%.0f", va);
            }
        }
        return allocString;
    }

}
