/*
 * Static string helpers for display width, number and money formatting, random codes, and loose
 * checks on email, ID card, mobile, number and URL text. Several checks share isEmpty, which
 * treats null, whitespace-only text and the literal text null as empty.
 */
package app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils2 {
	/**
	 * Matches opening, closing or self-closing tags; the lazy trailing .*? matches nothing, so
	 * only the tag text itself is removed.
	 */
	public static final String HTML_TAG_PATTERN = "<(\\S*?)[^>]*>.*?|<.*? />";

	/**
	 * 获得字符串显示长度，中文显示长度为1，其他为0.5
	 * 
	 * @param str
	 * @return
	 */
	public static double getStringWidth(String str) {
		double width = 0.0;
		for (int index = 0; index < str.length(); index++) {
			String name = str.substring(index, index + 1);
			// Only CJK ideographs from U+4E00 to U+9FA5 count as 1 and everything else counts as
			// 0.5, so "a中" sums to 1.5 and rounds up to 2.
			width += name.matches("[\\u4e00-\\u9fa5]") ? 1.0 : 0.5;
		}
		return Math.ceil(width);
	}

	/**
	 * 格式化数字
	 * 
	 * @param num
	 *            数字
	 * @param decimals
	 *            保留小数位
	 * @return
	 */
	public static String formatNumber(double num, int decimals) {
		NumberFormat nf;
		if (decimals == 0) {
			// With decimals 2 the pattern is ###,###.##, so 1234.5 prints as 1,234.5, because
			// optional digits drop trailing zeros.
			nf = new DecimalFormat("###,###");
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("###,###.");
			for (int i = 0; i < decimals; i++) {
				sb.append("#");
			}
			nf = new DecimalFormat(sb.toString());
		}
		return nf.format(num);
	}

	/**
	 * 格式化数字
	 * 
	 * @param numstr
	 *            数字
	 * @param decimals
	 *            保留小数位
	 * @return
	 */
	public static String formatNumber(String numstr, int decimals) {
		if (numstr == null || numstr.length() < 1) {
			return "";
		} else {
			double num = Double.parseDouble(numstr);
			NumberFormat nf;
			if (decimals == 0) {
				nf = new DecimalFormat("###,###");
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("###,###.");
				for (int i = 0; i < decimals; i++) {
					sb.append("#");
				}
				nf = new DecimalFormat(sb.toString());
			}
			return nf.format(num);
		}
	}

	/**
	 * 生成唯一订单
	 * 
	 * @return
	 */
	public static String appendTimestamp(String userid) {
		long timestamp1 = System.currentTimeMillis();
		String suffix = String.valueOf(timestamp1) + randomDigits(6);
		// A 13-digit millisecond count plus 6 random digits makes 19 characters, and dropping the
		// first 5 leaves 14 after the user id.
		String newcode = suffix.substring(5);
		newcode = userid + newcode;
		return newcode;
	}

	/**
	 * 生成指定位数的随机数
	 * 
	 * @return
	 */
	public static String randomDigits(int digits) {
		String str = "";
		// Each pass adds one digit from 0 to 9, and a zero or negative count gives an empty
		// string.
		for (int k = 0; k < digits; k++) {
			Random randow = new Random();
			str = str + String.valueOf(randow.nextInt(10));
		}
		return str;
	}

	/***
	 * double保留小数点
	 * 
	 * @param num
	 *            原始数字
	 * @param n
	 *            保留位数
	 * @return
	 */
	public static String formatFixed(double num, int n) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(n);
		// Equal minimum and maximum force exactly n fraction digits, using the default locale's
		// separators, so 3.1 with n=2 gives 3.10.
		nf.setMaximumFractionDigits(n);
		return nf.format(num);
	}

	/**
	 * 判断字符串是email
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (email.contains("@")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		int strLen;
		// Beyond null and empty, the text null in any case counts as blank; strLen is set only
		// when the earlier tests fail.
		if (str == null || "".equals(str) || "null".equalsIgnoreCase(str) || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断字符串是否为float
	 * 
	 * @param num
	 * @return
	 */
	public static boolean isFloat(String num) {
		// null或者空字符串,或者只有空格
		if (isEmpty(num)) {
			return false;
		}
		// isEmpty catches only lowercase null, so this test also rejects forms such as NULL.
		if (num.equalsIgnoreCase("null")) {
			return false;
		}
		try {
			// parseFloat ignores surrounding whitespace and accepts exponents and f or d suffixes,
			// so 1e3 and 2f pass.
			Float.parseFloat(num);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/***
	 * 判断是否是身份证号
	 * 
	 * @param idcard
	 * @return
	 */
	public static boolean isIdCard(String idcard) {
		if (isEmpty(idcard)) {
			return false;
		}
		// 身份证号为18位或者15位
		if (idcard.length() == 18 || idcard.length() == 15) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 判断字符串是否为int
	 * 
	 * @param num
	 * @return
	 */
	public static boolean isInteger(String num) {
		// null或者空字符串
		if (isEmpty(num)) {
			return false;
		}
		if (num.equals("null")) {
			return false;
		}
		try {
			// parseInt accepts no whitespace or decimal point, and values outside the int range,
			// such as 2147483648, return false.
			Integer.parseInt(num);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Requires exactly 11 digits: a leading 1, then 3, 4, 5, 7, 8 or 9.
		p = Pattern.compile("^1[345789]\\d{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 *            源字符串
	 * @return 是否为空
	 */
	public static boolean isEmpty(String str) {
		boolean flag = false;
		if (str == null || str.trim().length() == 0 || str.equals("null")) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断是否为网段地址
	 * 
	 * @param urlpath
	 * @return
	 */
	public static boolean isUrl(String urlpath) {
		if (urlpath.startsWith("http://") || urlpath.startsWith("https://")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 去掉html数据
	 * 
	 * @param inputString
	 * @return
	 */
	public static String stripHtml(String inputString) {
		String htmlStr = inputString.replaceAll(HTML_TAG_PATTERN, ""); // 过滤html标签
		// All whitespace is removed as well, so <p>a b</p> becomes ab.
		return htmlStr.replaceAll("\\s", "");
	}

	/**
	 * 格式化金额
	 */
	// 每三位之间使用逗号分隔
	public static String formatBigDecimal(String decimal) {
		BigDecimal balance = new BigDecimal(decimal);
		DecimalFormat df = new DecimalFormat(",###,###");
		// No fraction digits are kept, so 1234567.89 rounds to 1,234,568.
		return df.format(balance);
	}
}
