/*
 * Scans a list of candlestick data items once and records, for each of 29 indicator and price
 * fields, the largest and smallest value seen. The results go into two public static maps that
 * share the same String keys, defined here as constants. Each call to CalculateMaxAndMin
 * overwrites every key in both maps, so readers always see the extremes of the most recent list
 * passed in, and the method must run before the maps are read.
 */
package com.braririx.ncm.markets.view.kline;

import java.util.HashMap;
import java.util.List;

public class CalculateMaxOrMinDataHelper {
    /**
     * Holds the highest value per key from the last CalculateMaxAndMin call; static, so every
     * caller shares one instance and a new call replaces all 29 entries.
     */
    public static HashMap<String, Float> mMaxHashMap = new HashMap<>();
    /**
     * Holds the lowest value per key, filled in the same call and with the same keys as
     * mMaxHashMap, so the two maps always describe the same list.
     */
    public static HashMap<String, Float> mMinHashMap = new HashMap<>();


    /**
     * Keys for both maps; String keys are case-sensitive, so lookups should use these constants
     * rather than literals, since some keys are lower case ("k") and others upper case ("EMA12").
     */
    public final static String K = "k";
    public final static String D = "d";
    public final static String J = "j";
    public final static String UP = "up";
    public final static String MB = "mb";
    public final static String DN = "dn";
    public final static String RSI1 = "rsi1";
    public final static String RSI2 = "rsi2";
    public final static String RSI3 = "rsi3";
    public final static String DIF = "dif";
    public final static String DEA = "dea";
    public final static String MACD = "macd";
    public final static String HIGH = "high";
    public final static String LOW = "low";
    public final static String SHARE = "share";
    public final static String EMA12 = "EMA12";
    public final static String EMA50 = "EMA50";
    public final static String WR1 = "WR1";
    public final static String WR2 = "WR2";

    public final static String BIAS1 = "BIAS1";
    public final static String BIAS2 = "BIAS2";
    public final static String BIAS3 = "BIAS3";
    public final static String CCI = "CCI";
    public final static String PDI = "PDI";
    public final static String MDI = "MDI";
    public final static String ADX = "ADX";
    public final static String ADXR = "ADXR";
    public final static String VR = "VR";
    public final static String MAVR = "MAVR";

    /**
     * Walks klineData in one pass, keeping a running maximum and minimum per field in local
     * variables, then copies all of them into the shared maps at the end. A null list or a null
     * item throws NullPointerException before any map is touched. If a field holds NaN for any
     * item, Math.max and Math.min return NaN, so that key's stored extreme becomes NaN.
     */
    public static void CalculateMaxAndMin(List<RKDataItem> klineData) {
        // Maxima start at Float.MIN_VALUE; with an empty list the loop never runs and each maximum
        // is stored as this starting value unchanged.
        float mMaxK = Float.MIN_VALUE;
        float mMaxD = Float.MIN_VALUE;
        float mMaxJ = Float.MIN_VALUE;
        float mMaxUp = Float.MIN_VALUE;
        float mMaxMb = Float.MIN_VALUE;
        float mMaxDn = Float.MIN_VALUE;
        float mMaxRsi1 = Float.MIN_VALUE;
        float mMaxRsi2 = Float.MIN_VALUE;
        float mMaxRsi3 = Float.MIN_VALUE;
        float mMaxDif = Float.MIN_VALUE;
        float mMaxDea = Float.MIN_VALUE;
        float mMaxMACD = Float.MIN_VALUE;
        float mMaxHigh = Float.MIN_VALUE;
        float mMaxLow = Float.MIN_VALUE;
        float mMaxShare = Float.MIN_VALUE;
        float mMaxEMA12 = Float.MIN_VALUE;
        float mMaxEMA50 = Float.MIN_VALUE;
        float mMaxWR1 = Float.MIN_VALUE;
        float mMaxWR2 = Float.MIN_VALUE;

        // Minima start at Float.MAX_VALUE so the first item's value always replaces them; an empty
        // list stores Float.MAX_VALUE for every minimum.
        float mMinK = Float.MAX_VALUE;
        float mMinD = Float.MAX_VALUE;
        float mMinJ = Float.MAX_VALUE;
        float mMinUp = Float.MAX_VALUE;
        float mMinMb = Float.MAX_VALUE;
        float mMinDn = Float.MAX_VALUE;
        float mMinRsi1 = Float.MAX_VALUE;
        float mMinRsi2 = Float.MAX_VALUE;
        float mMinRsi3 = Float.MAX_VALUE;
        float mMinDif = Float.MAX_VALUE;
        float mMinDea = Float.MAX_VALUE;
        float mMinMACD = Float.MAX_VALUE;
        float mMinHigh = Float.MAX_VALUE;
        float mMinLow = Float.MAX_VALUE;
        float mMinShare = Float.MAX_VALUE;
        float mMinEMA12 = Float.MAX_VALUE;
        float mMinEMA50 = Float.MAX_VALUE;
        float mMinWR1 = Float.MAX_VALUE;
        float mMinWR2 = Float.MAX_VALUE;
        float mMaxBIAS1 = Float.MIN_VALUE;
        float mMaxBIAS2 = Float.MIN_VALUE;
        float mMaxBIAS3 = Float.MIN_VALUE;
        float mMaxCCI = Float.MIN_VALUE;
        float mMaxPDI = Float.MIN_VALUE;
        float mMaxMDI = Float.MIN_VALUE;
        float mMaxADX = Float.MIN_VALUE;
        float mMaxADXR = Float.MIN_VALUE;
        float mMaxVR = Float.MIN_VALUE;
        float mMaxMAVR = Float.MIN_VALUE;

        float mMinBIAS1 = Float.MAX_VALUE;
        float mMinBIAS2 = Float.MAX_VALUE;
        float mMinBIAS3 = Float.MAX_VALUE;
        float mMinCCI = Float.MAX_VALUE;
        float mMinPDI = Float.MAX_VALUE;
        float mMinMDI = Float.MAX_VALUE;
        float mMinADX = Float.MAX_VALUE;
        float mMinADXR = Float.MAX_VALUE;
        float mMinVR = Float.MAX_VALUE;
        float mMinMAVR = Float.MAX_VALUE;

        //计算极值--最高值
        for (int i = 0; i < klineData.size(); i++) {
            // Both the max and min of every field update in this single iteration. For example,
            // with k values 20, 80 and 50, mMaxK goes 80 after the second item and stays there,
            // while mMinK stays at 20.
            RKDataItem item = klineData.get(i);
            mMaxK = Math.max(mMaxK, item.k);
            mMaxD = Math.max(mMaxD, item.d);
            mMaxJ = Math.max(mMaxJ, item.j);
            mMaxUp = Math.max(mMaxUp, item.up);
            mMaxMb = Math.max(mMaxMb, item.mb);
            mMaxDn = Math.max(mMaxDn, item.dn);
            mMaxRsi1 = Math.max(mMaxRsi1, item.rsi1);
            mMaxRsi2 = Math.max(mMaxRsi2, item.rsi2);
            mMaxRsi3 = Math.max(mMaxRsi3, item.rsi3);
            mMaxDif = Math.max(mMaxDif, item.dif);
            mMaxDea = Math.max(mMaxDea, item.dea);
            mMaxMACD = Math.max(mMaxMACD, item.macd);
            mMaxHigh = Math.max(mMaxHigh, item.high);
            // High and low are each tracked in both directions, so the highest high is the HIGH
            // entry in mMaxHashMap and the lowest low is the LOW entry in mMinHashMap.
            mMaxLow = Math.max(mMaxLow, item.low);
            mMaxShare = Math.max(mMaxShare, item.share);
            mMaxEMA12 = Math.max(mMaxEMA12, item.ema12);
            mMaxEMA50 = Math.max(mMaxEMA50, item.ema50);
            mMaxWR1 = Math.max(mMaxWR1, item.wr1);
            mMaxWR2 = Math.max(mMaxWR2, item.wr2);

            mMaxBIAS1 = Math.max(mMaxBIAS1, item.bias1);
            mMaxBIAS2 = Math.max(mMaxBIAS2, item.bias2);
            mMaxBIAS3 = Math.max(mMaxBIAS3, item.bias3);
            mMaxCCI = Math.max(mMaxCCI, item.cci);
            // The PDI key takes its values from the item's zDi14 field and MDI from fDi14, so the
            // key names differ from the field names.
            mMaxPDI = Math.max(mMaxPDI, item.zDi14);
            mMaxMDI = Math.max(mMaxMDI, item.fDi14);
            mMaxADX = Math.max(mMaxADX, item.adx);
            mMaxADXR = Math.max(mMaxADXR, item.adxr);
            mMaxVR = Math.max(mMaxVR, item.vr);
            mMaxMAVR = Math.max(mMaxMAVR, item.mavr);


            //计算极值-- 最小值
            mMinK = Math.min(mMinK, item.k);
            // The minimum side mirrors the maximum block field for field, including the zDi14 and
            // fDi14 mapping to PDI and MDI.
            mMinD = Math.min(mMinD, item.d);
            mMinJ = Math.min(mMinJ, item.j);
            mMinUp = Math.min(mMinUp, item.up);
            mMinMb = Math.min(mMinMb, item.mb);
            mMinDn = Math.min(mMinDn, item.dn);
            mMinRsi1 = Math.min(mMinRsi1, item.rsi1);
            mMinRsi2 = Math.min(mMinRsi2, item.rsi2);
            mMinRsi3 = Math.min(mMinRsi3, item.rsi3);
            mMinDif = Math.min(mMinDif, item.dif);
            mMinDea = Math.min(mMinDea, item.dea);
            mMinMACD = Math.min(mMinMACD, item.macd);
            mMinHigh = Math.min(mMinHigh, item.high);
            mMinLow = Math.min(mMinLow, item.low);
            mMinShare = Math.min(mMinShare, item.share);
            mMinEMA12 = Math.min(mMinEMA12, item.ema12);
            mMinEMA50 = Math.min(mMinEMA50, item.ema50);
            mMinWR1 = Math.min(mMinWR1, item.wr1);
            mMinWR2 = Math.min(mMinWR2, item.wr2);

            mMinBIAS1 = Math.min(mMinBIAS1, item.bias1);
            mMinBIAS2 = Math.min(mMinBIAS2, item.bias2);
            mMinBIAS3 = Math.min(mMinBIAS3, item.bias3);
            mMinCCI = Math.min(mMinCCI, item.cci);
            mMinPDI = Math.min(mMinPDI, item.zDi14);
            mMinMDI = Math.min(mMinMDI, item.fDi14);
            mMinADX = Math.min(mMinADX, item.adx);
            mMinADXR = Math.min(mMinADXR, item.adxr);
            mMinVR = Math.min(mMinVR, item.vr);
            mMinMAVR = Math.min(mMinMAVR, item.mavr);
        }


        // Written only after the loop finishes, so the map never holds a half-scanned result from
        // this call; put replaces any value left by a previous call for the same key.
        mMaxHashMap.put(K, mMaxK);
        mMaxHashMap.put(D, mMaxD);
        mMaxHashMap.put(J, mMaxJ);
        mMaxHashMap.put(UP, mMaxUp);
        mMaxHashMap.put(MB, mMaxMb);
        mMaxHashMap.put(DN, mMaxDn);
        mMaxHashMap.put(RSI1, mMaxRsi1);
        mMaxHashMap.put(RSI2, mMaxRsi2);
        mMaxHashMap.put(RSI3, mMaxRsi3);
        mMaxHashMap.put(DIF, mMaxDif);
        mMaxHashMap.put(DEA, mMaxDea);
        mMaxHashMap.put(MACD, mMaxMACD);
        mMaxHashMap.put(HIGH, mMaxHigh);
        mMaxHashMap.put(LOW, mMaxLow);
        mMaxHashMap.put(SHARE, mMaxShare);
        mMaxHashMap.put(EMA12, mMaxEMA12);
        mMaxHashMap.put(EMA50, mMaxEMA50);
        mMaxHashMap.put(WR1, mMaxWR1);
        mMaxHashMap.put(WR2, mMaxWR2);

        mMaxHashMap.put(BIAS1, mMaxBIAS1);
        mMaxHashMap.put(BIAS2, mMaxBIAS2);
        mMaxHashMap.put(BIAS3, mMaxBIAS3);
        mMaxHashMap.put(CCI, mMaxCCI);
        mMaxHashMap.put(PDI, mMaxPDI);
        mMaxHashMap.put(MDI, mMaxMDI);
        mMaxHashMap.put(ADX, mMaxADX);
        mMaxHashMap.put(ADXR, mMaxADXR);
        mMaxHashMap.put(VR, mMaxVR);
        mMaxHashMap.put(MAVR, mMaxMAVR);

        // Uses the same keys in the same order as the max map; adding a field means adding a local
        // pair, both loop updates and both puts, or one map will keep a value from an older call.
        mMinHashMap.put(K, mMinK);
        mMinHashMap.put(D, mMinD);
        mMinHashMap.put(J, mMinJ);
        mMinHashMap.put(UP, mMinUp);
        mMinHashMap.put(MB, mMinMb);
        mMinHashMap.put(DN, mMinDn);
        mMinHashMap.put(RSI1, mMinRsi1);
        mMinHashMap.put(RSI2, mMinRsi2);
        mMinHashMap.put(RSI3, mMinRsi3);
        mMinHashMap.put(DIF, mMinDif);
        mMinHashMap.put(DEA, mMinDea);
        mMinHashMap.put(MACD, mMinMACD);
        mMinHashMap.put(HIGH, mMinHigh);
        mMinHashMap.put(LOW, mMinLow);
        mMinHashMap.put(SHARE, mMinShare);
        mMinHashMap.put(EMA12, mMinEMA12);
        mMinHashMap.put(EMA50, mMinEMA50);
        mMinHashMap.put(WR1, mMinWR1);
        mMinHashMap.put(WR2, mMinWR2);

        mMinHashMap.put(BIAS1, mMinBIAS1);
        mMinHashMap.put(BIAS2, mMinBIAS2);
        mMinHashMap.put(BIAS3, mMinBIAS3);
        mMinHashMap.put(CCI, mMinCCI);
        mMinHashMap.put(PDI, mMinPDI);
        mMinHashMap.put(MDI, mMinMDI);
        mMinHashMap.put(ADX, mMinADX);
        mMinHashMap.put(ADXR, mMinADXR);
        mMinHashMap.put(VR, mMinVR);
        // After this line both maps hold exactly the 29 keys defined above, each mapped to this
        // call's result.
        mMinHashMap.put(MAVR, mMinMAVR);
    }
}
