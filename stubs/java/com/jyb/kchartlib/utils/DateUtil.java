// Stand-in for the K-chart library's DateUtil: shared date formats.
package com.jyb.kchartlib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    /** Hours and minutes, e.g. "09:30". */
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
}
