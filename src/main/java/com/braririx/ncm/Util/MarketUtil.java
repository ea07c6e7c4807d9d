/*
 * Formats market figures for display and computes common quote ratios. An instance picks its rise,
 * fall and flat colours once, from the setting_style preference: style 0 maps rises to comm_red
 * and falls to comm_green, and any other value swaps them. The static helpers scale values into 万
 * (10^4) or 亿 (10^8) units and compute turnover, market value, P/E, change and amplitude from
 * float inputs. Several of them return 0 when a checked input is zero.
 */
package com.braririx.ncm.Util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.braririx.ncm.R;

import java.text.DecimalFormat;

public class MarketUtil {

	private Context context;

	private static final int W = 10000;// 一万
	private static final int Y = 100000000;// 一亿

	private int upColor;
	private int downColor;
	private int normalColor;

	/**
	 * With a null context the colour fields stay 0, so getStyleColor then returns 0 for every
	 * input.
	 */
	public MarketUtil(Context context) {
		if (context == null) {
			return;
		}
		MPreferences mPreferences = MPreferences.getInstance(context);
		if (mPreferences.getInt("setting_style", 0) == 0) {
			upColor = context.getResources().getColor(R.color.comm_red);
			downColor = context.getResources().getColor(R.color.comm_green);
			normalColor = context.getResources().getColor(R.color.comm_grey);
		} else {
			upColor = context.getResources().getColor(R.color.comm_green);
			downColor = context.getResources().getColor(R.color.comm_red);
			normalColor = context.getResources().getColor(R.color.comm_grey);
		}

	}

	/**
	 * Both 0.0 and -0.0 compare equal to zero and give normalColor; NaN fails both tests and gets
	 * downColor.
	 */
	public int getStyleColor(float num) {
		if (num == 0.0F) {
			return normalColor;
		}
		if (num > 0.0F) {
			return upColor;
		}
		return downColor;
	}

	/**
	 * Uses two fixed colours rather than the preference-based ones, and zero counts as a rise.
	 */
	public void getdoubleStyleColor(double num, TextView tv) {
		if (num >= 0) {
			tv.setTextColor(Color.parseColor("#f43431"));
		} else {
			tv.setTextColor(Color.parseColor("#00a857"));
		}
	}

	/**
	 * Drops only the first character, and only when the code is longer than two characters; a
	 * seven-character code becomes six characters.
	 */
	public static String getStockCodeNoPrefix(String code) {
		if (code.length() <= 2) {
			return code;
		}
		return code.substring(1);
	}

	/**
	 * The sign is saved in one and applied again after scaling. Above 10^8 the unit is 亿, above
	 * 10^4 it is 万, and a scaled value of 100 or more drops its decimals. For example, 123456789
	 * becomes 1.23亿, 2500000000 becomes 25.00亿, and 10000 gives a scaled value of exactly 1, which
	 * is not above 1, so it prints as 10000.00.
	 */
	public static String formatValueWithUnit(double value) {
		int one;
		if (value >= 0) {
			one = 1;
		} else {
			one = -1;
		}
		double absValue = Math.abs(value);
		if (Double.isNaN(absValue)) {
			return "--";
		}

		DecimalFormat formatter = new DecimalFormat("##0.00");
		DecimalFormat formatterTemp = new DecimalFormat("###");

		double currValue = absValue / 100000000;// 以亿为单位
		if (currValue > 1) {
			if ((currValue / 100) >= 1) {
				return "" + formatterTemp.format(currValue * one) + "亿";
			} else {
				return "" + formatter.format(currValue * one) + "亿";
			}
		}

		currValue = absValue / 10000; // 以万为单位
		if (currValue > 1) {
			if ((currValue / 100) >= 1) {
				return "" + formatterTemp.format(currValue * one) + "万";
			} else {
				return "" + formatter.format(currValue * one) + "万";
			}
		}
		return "" + formatter.format(absValue * one);

	}

	/**
	 * Uses the same sign handling as formatValueWithUnit but tries only the single division by
	 * 10^4.
	 */
	public static String formatValueWithUnit_Long(double value) {
		int one;
		if (value >= 0) {
			one = 1;
		} else {
			one = -1;
		}
		double absValue = Math.abs(value);
		if (Double.isNaN(absValue)) {
			return "--";
		}

		DecimalFormat formatter = new DecimalFormat("##0.00");
		DecimalFormat formatterTemp = new DecimalFormat("###");
		double currValue;

		currValue = absValue / 10000; // 以万为单位
		if (currValue > 1) {
			if ((currValue / 100) >= 1) {
				return "" + formatterTemp.format(currValue * one) + "亿";
			} else {
				return "" + formatter.format(currValue * one) + "亿";
			}
		}
		return "" + formatter.format(absValue * one);

	}

	/**
	 * Unlike the one-argument version, negatives are never scaled, since value/10^8 is then never
	 * above 1, and unscaled values print without decimals: -50000 gives -50000 and 123.6 gives
	 * 124.
	 */
	public static String formatValueWithUnit(double value, String p) {
		if (Double.isNaN(value)) {
			return "--";
		}
		DecimalFormat formatter = new DecimalFormat("##0.00");
		DecimalFormat formatterTemp = new DecimalFormat("###");
		DecimalFormat formatterTemp1 = new DecimalFormat("###");

		double currValue = value / 100000000;// 以亿为单位
		if (currValue > 1) {
			if ((currValue / 100) >= 1) {
				return "" + formatterTemp.format(currValue) + "亿";
			} else {
				return "" + formatter.format(currValue) + "亿";
			}
		}

		currValue = value / 10000; // 以万为单位
		if (currValue > 1) {
			if ((currValue / 100) >= 1) {
				return "" + formatterTemp.format(currValue) + "万";
			} else {
				return "" + formatter.format(currValue) + "万";
			}
		}
		return "" + formatterTemp1.format(value);

	}

	public static boolean isIndex(String stockType) {
		if (stockType.startsWith("I")) {
			return true;
		}
		return false;
	}

	/**
	 * 计算换手率
	 * 
	 * @param cjl
	 *            成交量
	 * @param ltgs
	 *            流通股数
	 */
	public static float getHSL(float cjl, float ltgs) {
		// A zero share count gives 0 rather than Infinity or NaN; 500 traded against 10000 shares
		// gives 500/10000*100 = 5.
		if (ltgs == 0.0F) {
			return 0.0F;
		}
		return cjl / ltgs * 100;
	}

	/**
	 * 计算流通市值
	 */
	public static float getLTSZ(float xj, float ltgs) {
		return xj * ltgs;
	}

	/**
	 * 计算市盈率
	 */
	public static float getSYL(float xj, float mgsy) {
		if (mgsy == 0.0F) {
			return 0.0F;
		}
		return xj / mgsy;
	}

	// 计算涨跌幅
	public static float getZDF(float xj, float zs) {
		// Returns 0 when the current price is 0; 11 against a previous close of 10 gives
		// (11-10)/10*100 = 10.
		if (xj == 0.0f) {
			return 0.0f;
		}
		return (xj - zs) / zs * 100;
	}

	// 计算涨跌额
	public static float getZDL(float xj, float zs) {
		if (xj == 0) {
			return 0;
		}
		return (xj - zs);
	}

	// 计算振幅
	public static float getZF(float zg, float dz, float zs) {
		// A high of 11, a low of 9 and a previous close of 10 give (11-9)/10*100 = 20.
		if (zs == 0) {
			return 0;
		}
		return (zg - dz) / zs * 100;
	}

}
