// Stand-in for the K-chart library's IMinuteLine: what MinuteChartView reads from each minute point.
package com.jyb.kchartlib.chart.entity;

import java.util.Date;

public interface IMinuteLine {
    float getPrice();

    float getAvgPrice();

    float getVolume();

    /** Time of day of the point; only hours and minutes are used. */
    Date getDate();
}
