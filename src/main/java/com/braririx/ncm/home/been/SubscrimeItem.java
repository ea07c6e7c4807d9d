package com.braririx.ncm.home.been;

import java.util.List;

/**
 * The answer of /Ai/getSubscribeList: the stocks a user gets AI alerts for.
 */
public class SubscrimeItem {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String stock_code = "";
        private String stock_name;
        /** row kind in SubscrimeSockAdapter: 0 subscription, 1 history header, 2 history, 3 header, 4 add row */
        private int type;

        public ListBean() {
        }

        /** A header or action row showing only text. */
        public ListBean(String stock_name, int type) {
            this.stock_name = stock_name;
            this.type = type;
        }

        public String getStock_code() {
            return stock_code;
        }

        public void setStock_code(String stock_code) {
            this.stock_code = stock_code;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
