/*
 * Read-only holder of a stock look-up answer: a list of code and name pairs whose snake_case field
 * names match the JSON keys one to one.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * Stock name look-up of the scode server (/Trade/StockLimit): {data:[{stock_code, stock_name}]}.
 */
public class StockCodeItem {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String stock_code;
        /**
         * Name comes with its code, so callers match entries by stock_code.
         */
        private String stock_name;

        public String getStock_code() {
            return stock_code;
        }

        public String getStock_name() {
            return stock_name;
        }
    }
}
