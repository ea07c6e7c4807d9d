/*
 * Maps numeric order-status codes to display labels, with code 0 left blank.
 */
package com.braririx.ncm.trade;

public class JYB_TradeConst {
    public static final String[] ORDER_STATUS={"","委托","部成","成交","撤单","废单"};
}
