/*
 * A user's order list reply; data is a bare list of read-only orders, null when the key is absent,
 * and each order keeps its fields as sent.
 */
package com.braririx.ncm.discovery.bean;

import java.util.List;

/**
 * A user's orders (/app/orders): {result:1, data:[{orderid, status (0 = unpaid), payment_type, createtime, func_name, goods_name}]}.
 */
public class OrderHistoryItem {
    /**
     * An int here, while OrderItem's result is a String.
     */
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;
        /**
         * A missing status reads as 0, the same as unpaid.
         */
        private int status;
        private String payment_type;
        private String createtime;
        private String func_name;
        private String goods_name;

        public String getOrderid() {
            return orderid;
        }

        public int getStatus() {
            return status;
        }

        public String getPayment_type() {
            return payment_type;
        }

        /**
         * Kept as a string; no date parsing happens here.
         */
        public String getCreatetime() {
            return createtime;
        }

        public String getFunc_name() {
            return func_name;
        }

        public String getGoods_name() {
            return goods_name;
        }
    }
}
