package com.braririx.ncm.widget.kchart.chart;

import com.jyb.kchartlib.chart.entity.IMinuteLine;

import java.util.Date;

/**
 * One point of the minute chart; avg is filled in by MinuteDataHelper.
 */
public class MinuteLineEntity implements IMinuteLine {
    public Date time;
    public float price;
    public float volume;
    public float avg;

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public float getAvgPrice() {
        return avg;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public Date getDate() {
        return time;
    }
}
