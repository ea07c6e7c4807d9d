package com.braririx.ncm.aview.JP_JQR.data;

/**
 * One next-day signal of a robot (cloud 1090 robot/tip): {symbol, symbolName, tradeDate, type};
 * type "0" = buy, "1" = sell.
 */
public class JQR_CR_XH_Data {
    private String symbol;
    private String symbolName;
    private String tradeDate;
    private String type;

    public String getSymbol() {
        return symbol;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getType() {
        return type;
    }
}
