/*
 * Parses numbers with fallback defaults and turns numbers into display strings. formatDouble and
 * formatFloat share one static DecimalFormat and apply the pattern again on every call. formatNum
 * shortens counts: for an index, values of 1000 or more become 999+; other values scale into 万 or
 * 亿 and keep at most one decimal digit.
 */
package com.braririx.ncm.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

public class NumberUtil {

    private static DecimalFormat format = new DecimalFormat();

    /**
     * Any exception, including NumberFormatException for null or non-numeric text, gives defValue.
     */
    public static int getInt(String intStr,int defValue) {
        try {
            return Integer.parseInt(intStr);
        } catch(Exception e) {}
        return defValue;
    }

    public static float getFloat(String floatStr,float defValue) {
        try {
            return Float.parseFloat(floatStr);
        } catch(Exception e) {}
        return defValue;
    }

    public static String formatDouble(double value, String p) {
        if(Double.isNaN(value)){
            return "--";
        }
        format.applyPattern(p);
        return format.format(value);
    }

    /**
     * NaN turns into 0.00 here, whereas formatDouble returns --.
     */
    public static String formatFloat(float value, String p) {
        if(Float.isNaN(value)){
            return "0.00";
        }
        format.applyPattern(p);
        return format.format(value);
    }

    /**
     * Only the empty string gets its own case; null or non-numeric text makes Float.parseFloat
     * throw.
     */
    public static String formatNum(String num, Boolean isIndex){
        if ("".equals(num)){
            return "";
        }

        StringBuffer result = new StringBuffer();
        float fnum = Float.parseFloat(num);
        // The cast truncates toward zero, so 12345.9 becomes 12345; a negative value keeps its
        // minus sign, which StringUtils.isNumeric rejects, so negative values return 0.
        int def = (int)fnum;
        String intNum = def + "";
        if(!StringUtils.isNumeric(intNum)){
            return "0";
        }
        //默认false,如果指数则指数过千，不以万为单位
        if(isIndex == null){
            isIndex = false;
        }
        BigDecimal thousand = new BigDecimal("1000");
        BigDecimal myriabit = new BigDecimal("10000");
        BigDecimal hundredmegabit = new BigDecimal("100000000");
        String strWan = "";
        String strYi = "";
        String strValue = "";
        BigDecimal bdNum = new BigDecimal(intNum);
        // For an index, the truncated value only chooses between 999+ and the original text, which
        // is returned with its decimals.
        if(isIndex){
            if( bdNum.compareTo(thousand) == 0 || bdNum.compareTo(thousand) == 1 ){
                result.append("999+");
                return result.toString();
            }else{
                result.append(num);
                return result.toString();
            }
        }else{
            // Below 10000 the integer part is shown; from 10000 up to below 10^8 the value is
            // divided by 10000, and from 10^8 up it is divided by 10^8.
            if( bdNum.compareTo(myriabit) == -1 ){
                //小于一万显示整数
                result.append(bdNum.toString());
            }else if( (bdNum.compareTo(myriabit) == 0 && bdNum.compareTo(myriabit) == 1) || bdNum.compareTo(hundredmegabit) == -1 ){
                //大于一万返回结果单位为万
                strWan = "万";
                strYi = "";
                // Dividing by a power of ten always gives a finite decimal, so divide needs no
                // rounding mode here.
                strValue = bdNum.divide(myriabit).toString(); //按单位万的值
            }else if( bdNum.compareTo(hundredmegabit) == 0 || bdNum.compareTo(hundredmegabit) == 1 ){
                //大于一亿返回结果单位为亿
                strWan = "";
                strYi = "亿";
                strValue = bdNum.divide(hundredmegabit).toString(); //按单位亿的值
            }
            if(!"".equals(strValue)){
                // Keeps the first decimal digit unless it is 0, cutting off the rest without
                // rounding: 12345 gives 1.2345 and so 1.2万, while 10050 gives 1.005 and so 1万.
                int index = strValue.indexOf(".");
                if( index == -1 ){
                    result.append(strValue);
                    result.append(strYi);
                    result.append(strWan);
                }else{
                    if(!strValue.substring(index+1,index+2).equals("0")){
                        result.append(strValue.substring(0,index+2));
                        result.append(strYi);
                        result.append(strWan);
                    }else{
                        result.append(strValue.substring(0,index));
                        result.append(strYi);
                        result.append(strWan);
                    }
                }
            }
        }
        if(result.length() == 0)
            return "0";
        return result.toString();
    }

}
