// Stand-in for the K-chart library's DateFormatter: formats a bar's date as yyyy/MM/dd.
package com.jyb.kchartlib.chart.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Override
    public String format(Date date) {
        return date == null ? "" : format.format(date);
    }
}
