/*
 * Parses integer text, ignoring surrounding whitespace, and returns the caller's default for null
 * or non-integer input such as "12.5".
 */
package com.braririx.ncm.muta.util;

/**
 * 描述:数字转换
 */

public class JNumber {

    private JNumber() {
    }

    /* 解析整数，空串或非数字返回默认值 */
    public static int getInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
