/*
 * Converts dates and times between patterns and splits yyyyMMdd and HHmmss integers into their
 * fields. The methods that reuse the one shared SimpleDateFormat are synchronized, because
 * applyPattern followed by parse or format must run as a single step on it. The long overload and
 * the relative-time helpers build their own formatters instead. When parsing fails, the parsing
 * overloads return the input unchanged as text.
 */
package com.braririx.ncm.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JDate {
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat();
	
	public static synchronized String getFormatDate(Calendar date, String mGMTPattern) {
		sDateFormat.applyPattern(mGMTPattern);
		return sDateFormat.format(date.getTime());
	}
	
	public static synchronized String getFormatDate(Date date, String mGMTPattern) {
		sDateFormat.applyPattern(mGMTPattern);
		return sDateFormat.format(date);
	}
	
	/**
	 * The int is left-padded to eight digits before parsing, so 1010 becomes 00001010 and still
	 * lines up with yyyyMMdd; any exception falls back to the plain number.
	 */
	public static synchronized String getFormatDate(int date, String mGMTPattern) {
		try {
			sDateFormat.applyPattern("yyyyMMdd");
			String mDate = String.valueOf(date);
			while (mDate.length() < 8) {
				mDate = "0" + mDate;
			}
			Date mData1 = sDateFormat.parse(String.valueOf(mDate));
			sDateFormat.applyPattern(mGMTPattern);
			return sDateFormat.format(mData1);
		} catch (Exception e) {
			return String.valueOf(date);
		}

	}

	public static int getYear(int date) {
		return date / 10000;
	}

	public static int getMonth(int date) {
		return (date % 10000) / 100;
	}

	public static int getDay(int date) {
		return date % 100;
	}

	/**
	 * The time fields come from decimal digits: 93005 gives hour 9, minute 30 and second 5.
	 */
	public static int getHour(int time) {
		return time / 10000;
	}

	public static int getMinute(int time) {
		return (time % 10000) / 100;
	}

	public static int getSecond(int time) {
		return time % 100;
	}

	/**
	 * Counts minutes inclusively: from 93000 to 104500 it gives 1*60 + 45 - 30 + 1 = 76.
	 */
	public static int getMinuteDistance(int btime, int etime) {
		return Math.abs(getHour(etime) - getHour(btime)) * 60
				+ getMinute(etime) - getMinute(btime) + 1;
	}

	public static synchronized String getFormatTime(int time, String mGMTPattern) {
		try {
			sDateFormat.applyPattern("HHmmss");
			String mDate = String.valueOf(time);
			while (mDate.length() < 6) {
				mDate = "0" + mDate;
			}
			Date mData1 = sDateFormat.parse(String.valueOf(mDate));
			sDateFormat.applyPattern(mGMTPattern);
			return sDateFormat.format(mData1);
		} catch (Exception e) {
			return String.valueOf(time);
		}
	}
	
	public static synchronized String getFormatDate(String date, String sourceStyle, String goalStyle) {
		try {
			sDateFormat.applyPattern(sourceStyle);
			Date date1 = sDateFormat.parse(date);

			sDateFormat.applyPattern(goalStyle);
			return sDateFormat.format(date1);
		} catch (Exception e) {
			return String.valueOf(date);
		}
	}

	public static String getFormatDate(long datetime, String GoalStyle) {
        Date date = new Date(datetime);
        SimpleDateFormat sdf = new SimpleDateFormat(GoalStyle);
        return sdf.format(date);
    }
	
    /**
     * Gives a relative label for a yyyy-MM-dd HH:mm:ss string: within the last minute it is 刚刚,
     * under an hour whole minutes, under a day whole hours, and otherwise the yyyy-MM-dd date. For
     * example, 150000 ms ago gives 150000/60000 = 2, so the label is 2分钟前.
     */
    public static String setTime(String d){
        String s="";
        long l = System.currentTimeMillis();
        long time = dateTimeToMillis(d);
        s=getFormatDate(time, "yyyy-MM-dd");
        if(time-l<=24*60*60*1000){
            if(l-time<=60*1000){
                s="刚刚";
            }else if(l-time<60*60*1000){
                s=(l-time)/(60*1000)+"分钟前";
            }else if(l-time<24*60*60*1000){
                s=(l-time)/(60*60*1000)+"小时前";
            }
        }
        return s;
    }

    /**
     * On a parse failure the calendar keeps its starting value, the current time, so the caller
     * sees an elapsed time near zero.
     */
    private static long dateTimeToMillis(String str){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            c.setTime(format.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

}
