package com.braririx.ncm.aview.JP_JQR.adapter;

/**
 * One row of the symbol table (cloud 1040 symbol/get_basic): {symbol, name}.
 */
public class JQR_MB_Data {
    private String symbol;
    private String name;

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }
}
