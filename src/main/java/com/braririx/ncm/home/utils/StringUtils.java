package com.braririx.ncm.home.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	/**
	 * "今天" or "昨天" for a "yyyy-MM-dd..." date on the current or the previous day, otherwise the
	 * date part; text that is no such date comes back as it is.
	 */
	public static String formatSomeDay(String date) {
		if (date == null || date.length() < 10) {
			return date;
		}
		String day = date.substring(0, 10);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date parsed;
		try {
			parsed = format.parse(day);
		} catch (ParseException e) {
			return date;
		}
		Calendar cal = Calendar.getInstance();
		if (format.format(cal.getTime()).equals(format.format(parsed))) {
			return "今天";
		}
		cal.add(Calendar.DAY_OF_MONTH, -1);
		if (format.format(cal.getTime()).equals(format.format(parsed))) {
			return "昨天";
		}
		return day;
	}

	/**
	 * Name of the user level stored as "user_version" (1 = guest).
	 */
	public static String setUserType(int userType) {
		return userType == 1 ? "游客" : "普通用户";
	}
}
