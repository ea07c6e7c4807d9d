package com.braririx.ncm.home.been;

/**
 * The answer of /Ai/getIncomeInfo: the AI signal returns of one stock.
 */
public class StockNameItem {
    private String stock_name;
    private String year_income;
    private String month_income;
    /** -1 holding (buy), 1 watching */
    private String type;

    public String getStock_name() {
        return stock_name;
    }

    public String getYear_income() {
        return year_income;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getType() {
        return type;
    }
}
