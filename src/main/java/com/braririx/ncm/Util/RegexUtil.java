/*
 * Checks whether a whole string matches the mobile-number pattern below; null gives false.
 */
package com.braririx.ncm.Util;

import java.util.regex.Pattern;

public class RegexUtil {

	/** 11-digit mainland mobile number starting with 13-19. */
	private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

	public static boolean isMobileExact(String input) {
		return input != null && Pattern.matches(REGEX_MOBILE_EXACT, input);
	}
}
