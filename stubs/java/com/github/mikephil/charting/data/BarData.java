// Stand-in for the charting library's BarData: the data sets of a bar chart and the bar width in x units.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> sets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        sets = Arrays.asList(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public List<BarDataSet> getDataSets() {
        return sets;
    }
}
