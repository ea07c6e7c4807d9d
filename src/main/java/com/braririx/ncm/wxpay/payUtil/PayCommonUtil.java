package com.braririx.ncm.wxpay.payUtil;

import java.security.SecureRandom;
import java.util.Map;
import java.util.SortedMap;

public class PayCommonUtil {
	/** The merchant's API key (not provisioned, like the app and merchant ids of WeixinAppPayLogic). */
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/** A random string of 32 letters and digits. */
	public static String CreateNoncestr() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** WeChat Pay sign: upper-case MD5 of "k1=v1&k2=v2&...&key=API_KEY" over the non-empty values, keys sorted. */
	public static String createSign(String characterEncoding, SortedMap<String, Object> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			Object v = e.getValue();
			if (v != null && !"".equals(v.toString()) && !"sign".equals(e.getKey()) && !"key".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(v).append('&');
			}
		}
		sb.append("key=").append(API_KEY);
		return MD5Util.getMd5(sb.toString()).toUpperCase();
	}

	/** The parameters as the &lt;xml&gt; body of a WeChat Pay request. */
	public static String getRequestXml(SortedMap<String, Object> parameters) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			String k = e.getKey();
			String v = String.valueOf(e.getValue());
			if ("attach".equalsIgnoreCase(k) || "body".equalsIgnoreCase(k) || "sign".equalsIgnoreCase(k)) {
				sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>');
			} else {
				sb.append('<').append(k).append('>').append(v).append("</").append(k).append('>');
			}
		}
		return sb.append("</xml>").toString();
	}
}
