package com.braririx.ncm.Util;

import java.util.Calendar;

public class TimeUtils {

	/**
	 * Whether the time in milliseconds falls on the current local day.
	 */
	public static boolean isToday(long time) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}
}
