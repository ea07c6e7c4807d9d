package com.braririx.ncm.wxpay.payUtil;

/**
 * MD5 for the main-server payment signatures; the digest itself is {@link com.braririx.ncm.Util.MD5Util}.
 */
public class MD5Util {

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String getMd5(String str) {
		return com.braririx.ncm.Util.MD5Util.parseStrToMd5L32(str);
	}
}
