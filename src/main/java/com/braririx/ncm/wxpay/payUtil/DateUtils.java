package com.braririx.ncm.wxpay.payUtil;

public class DateUtils {

	/** Seconds since the epoch, as the WeChat pay request wants its timestamp. */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
