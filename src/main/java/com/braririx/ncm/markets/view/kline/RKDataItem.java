/*
 * A plain data holder whose public fields are all mutable. Every value starts at 0 until set. Only
 * close, high, low and the three moving-average prices also have getters.
 */
package com.braririx.ncm.markets.view.kline;

/**
 * One bar of the self-drawn K-line chart: the bar itself and the indicator values DataHelper
 * fills in.
 */
public class RKDataItem {
    /**
     * The date is an int, so it is stored as a number rather than as text.
     */
    public int date;
    public float open;
    public float high;
    public float low;
    public float close;
    public float preClose;
    public float share;
    public float turnover;

    /**
     * These stay at 0 until computed, so a bar whose averages were never set reads as 0, not as
     * missing.
     */
    public float MA5Price;
    public float MA10Price;
    public float MA20Price;

    public float dif;
    public float dea;
    public float macd;

    public float k;
    public float d;
    public float j;

    public float rsi1;
    public float rsi2;
    public float rsi3;

    public float up;
    public float mb;
    public float dn;

    public float ema12;
    public float ema50;

    public float wr1;
    public float wr2;

    public float bias1;
    public float bias2;
    public float bias3;

    public float ma;
    public float md;
    public float cci;

    public float tr;
    public float zDm;
    public float fDm;
    public float tr14;
    public float zDm14;
    public float fDm14;
    public float zDi14;
    public float fDi14;
    public float dx;
    public float adx;
    public float adxr;

    public float avs;
    public float bvs;
    public float cvs;
    public float vr;
    public float mavr;

    /**
     * Each getter returns its field as is, so reading the public field gives the same value.
     */
    public float getClose() {
        return close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getMA5Price() {
        return MA5Price;
    }

    public float getMA10Price() {
        return MA10Price;
    }

    public float getMA20Price() {
        return MA20Price;
    }
}
