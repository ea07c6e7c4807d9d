/*
 * DateFormat for refresh headers: format picks one of four date forms by comparing the date with
 * now and drops the chosen text into the pattern's %s. Parse is not supported and returns null.
 */
package com.braririx.ncm.home.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh-header time: the pattern's %s gets "HH:mm" for today, "昨天 HH:mm" for yesterday,
 * "MM-dd HH:mm" within the year and "yyyy-MM-dd" before it.
 */
public class DynamicTimeFormat extends DateFormat {

	private final String mPattern;

	public DynamicTimeFormat(String pattern) {
		mPattern = pattern;
		// DateFormat's calendar and numberFormat fields are set because the base class expects
		// them to be non-null.
		calendar = Calendar.getInstance();
		numberFormat = java.text.NumberFormat.getInstance();
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
		// Now is read on every call, so the same date can change form over time, from HH:mm to 昨天
		// HH:mm after midnight.
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String text;
		// Yesterday is tested first and compares year as well as day, so on 1 January a date on 31
		// December of the year before reads "昨天 HH:mm" rather than falling into the yyyy-MM-dd
		// branch.
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			text = "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		} else if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			text = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		} else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			text = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		} else {
			text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		// The pattern must hold one %s; for example, with pattern "上次更新 %s" a time today at 09:05
		// gives "上次更新 09:05".
		return toAppendTo.append(String.format(mPattern, text));
	}

	@Override
	public Date parse(String source, ParsePosition pos) {
		return null;
	}
}
