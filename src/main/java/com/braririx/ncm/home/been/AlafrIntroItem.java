/*
 * Holds the buy and sell signal answer as two lists of stock rows under list. Both row kinds carry
 * the same five string fields but are separate classes, and every value, the closing price tclose
 * included, stays text.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * Buy and sell signals of the main server (/Ai/getList): {result, list:{buyList:[...], sellList:[...]}}, each
 * {stock_code, stock_code_type, stock_name, tclose, type}.
 */
public class AlafrIntroItem {
    /**
     * The result flag is text, so any success check must compare strings.
     */
    private String result;
    /**
     * Null when the answer has no list object, and each inner list is null when its key is
     * missing; nothing here supplies defaults.
     */
    private ListBean list;

    public String getResult() {
        return result;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<BuyListBean> buyList;
        private List<SellListBean> sellList;

        public List<BuyListBean> getBuyList() {
            return buyList;
        }

        public List<SellListBean> getSellList() {
            return sellList;
        }

        /**
         * Buy and sell rows have identical fields, yet code reading both must handle them as two
         * unrelated types.
         */
        public static class BuyListBean {
            private String stock_code;
            private String stock_code_type;
            private String stock_name;
            /**
             * Closing price as sent, unparsed.
             */
            private String tclose;
            private String type;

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
        }

        public static class SellListBean {
            private String stock_code;
            private String stock_code_type;
            private String stock_name;
            private String tclose;
            private String type;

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
        }
    }
}
