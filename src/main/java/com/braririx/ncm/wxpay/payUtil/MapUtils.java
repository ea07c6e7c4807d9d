package com.braririx.ncm.wxpay.payUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MapUtils {

	/** The entries ordered by key (the order the WeChat signature is computed in). */
	public static SortedMap<String, Object> sortMap(Map<String, Object> map) {
		return new TreeMap<>(map);
	}
}
