// Stand-in for the charting library's BarDataSet: the bars of one series and how they look.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    final List<BarEntry> entries;
    final String label;
    int[] colors = {Color.rgb(140, 234, 255)};
    int borderColor = Color.BLACK;
    float borderWidth;
    int valueTextColor = Color.BLACK;
    /**
     * The library's default value text size is 17, not 8.
     */
    float valueTextSize = 8f;
    Typeface valueTypeface;
    IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    public void setBarBorderColor(int color) {
        borderColor = color;
    }

    public void setBarBorderWidth(float width) {
        borderWidth = width;
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface tf) {
        valueTypeface = tf;
    }

    public void setValueFormatter(IValueFormatter f) {
        valueFormatter = f;
    }

    public String getLabel() {
        return label;
    }

    public List<BarEntry> getValues() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public int getBarBorderColor() {
        return borderColor;
    }

    public float getBarBorderWidth() {
        return borderWidth;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
