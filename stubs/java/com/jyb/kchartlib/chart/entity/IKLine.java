// Stand-in for the K-chart library's IKLine: what KChartView reads from each adapter item to draw one candle and its volume.
package com.jyb.kchartlib.chart.entity;

public interface IKLine {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getVolume();

    /** Buy/sell flag drawn under/over the candle: 1 buy ("B"), -1, -10 or -11 sell ("S"), anything else none. */
    int getBSSignal();
}
