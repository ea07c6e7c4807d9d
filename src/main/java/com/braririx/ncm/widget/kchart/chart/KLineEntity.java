/*
 * Plain data holder for one bar. The price and volume fields are set by whoever builds the list,
 * and the chart library reads them through the IKLine getters, which return those fields as they
 * are. The indicator fields stay at 0 until KviewDataHelper.calculate has run over the whole list.
 */
package com.braririx.ncm.widget.kchart.chart;

import com.jyb.kchartlib.chart.entity.IKLine;

/**
 * One K-line bar as the chart draws it, with the indicator values KviewDataHelper computes from
 * the bars before it.
 */
public class KLineEntity implements IKLine {
    /** yyyy/MM/dd */
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float Volume;
    /** -11/-10/-1 sell, 0 watch, 1 buy */
    public int bssignal;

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

    /**
     * BOLL band values, which KviewDataHelper copies from the helper's fields of the same names.
     */
    public float up;
    public float mb;
    public float dn;

    public float bias1;
    public float bias2;
    public float bias3;

    public float cci;

    /** DMI: +DI and -DI over 14 bars */
    public float pdi;
    /**
     * Copied from the helper's fDi14, in the same way that pdi comes from zDi14.
     */
    public float mdi;
    public float adx;
    public float adxr;

    public float ema12;
    public float ema50;

    public float vr;
    public float mavr;

    public float wr1;
    public float wr2;

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getVolume() {
        return Volume;
    }

    @Override
    public int getBSSignal() {
        return bssignal;
    }
}
