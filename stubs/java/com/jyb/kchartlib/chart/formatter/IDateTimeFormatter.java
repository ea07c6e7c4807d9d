// Stand-in for the K-chart library's date label formatter interface.
package com.jyb.kchartlib.chart.formatter;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
