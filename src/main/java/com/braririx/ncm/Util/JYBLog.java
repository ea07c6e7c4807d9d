/*
 * A static logger with on/off switches for each level and a fixed default tag. Only i(String)
 * writes to the Android log, and only it checks MYLOG_WRITE_TO_FILE before passing the message to
 * writeLogtoFile. The tagged overloads wrap the tag in runs of # and pass writeLogtoFile a short
 * level code.
 */
package com.braririx.ncm.Util;

import android.os.Environment;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JYBLog {
	public static final boolean DEBUG = true;
	private static boolean I = true;
	private static boolean E = true;
	private static boolean D = true;
	private static boolean W = true;
	private static String TAG = "ROBIN";
	private static Boolean MYLOG_WRITE_TO_FILE = false;
	private static char MYLOG_TYPE = 'v';
	/**
	 * Computed once when the class loads, from the external storage directory.
	 */
	private static String MYLOG_PATH_SDCARD_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/IQDIII";
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 10;
	private static String MYLOGFILEName = "Log.txt";
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

	public static void i(String msg) {
		if (I) {
			Log.i(TAG, "==>" + msg);
			if (MYLOG_WRITE_TO_FILE) {
				writeLogtoFile("II", TAG, msg);
			}
		}
	}

	/**
	 * Unlike i(String), this overload skips the Android log and does not check
	 * MYLOG_WRITE_TO_FILE.
	 */
	public static void i(String tag, String msg) {

		if (I) {
			tag = "#########" + tag + "#########";
			writeLogtoFile("II", tag, msg);
		}

	}

	public static void e(String tag, String msg) {
		if (E) {
			tag = "#########" + tag + "#########";
			writeLogtoFile("EE", tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (D) {
			tag = "#########" + tag + "#########";
			writeLogtoFile("D", tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (W) {
			tag = "#########" + tag + "#########";
			writeLogtoFile("L", tag, msg);
		}
	}

	/**
	 * Returns the moment SDCARD_LOG_FILE_SAVE_DAYS days before now; a day value below 1 rolls back
	 * into earlier months, because Calendar is lenient by default.
	 */
	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}

	public static void delFile() {
	}

	private static void writeLogtoFile(String mylogtype, String tag, String text) {
	}
}
