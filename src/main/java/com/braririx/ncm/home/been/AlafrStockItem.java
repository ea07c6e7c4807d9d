/*
 * Holds a paged signal or income list: the result flag, a total count and the rows, each a stock
 * with its closing price, price and income, all kept as strings as received.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * Signal or income list of the main server (/Ai/getMoreList, /Ai/getIncomeList, /Ai/getIncomeInfo): {result, total,
 * list:[{stock_code, stock_code_type, stock_name, tclose, type, price, income}]}.
 */
public class AlafrStockItem {
    private String result;
    /**
     * Text, not a number: paging code must parse it before comparing it with the count of loaded
     * rows.
     */
    private String total;
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public String getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String stock_code;
        private String stock_code_type;
        private String stock_name;
        private String tclose;
        private String type;
        private String price;
        /**
         * Income stays a string, so any sign or percent format is whatever the server sent.
         */
        private String income;

        public String getStock_code() {
            return stock_code;
        }

        public String getStock_code_type() {
            return stock_code_type;
        }

        public String getStock_name() {
            return stock_name;
        }

        public String getTclose() {
            return tclose;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public String getIncome() {
            return income;
        }
    }
}
