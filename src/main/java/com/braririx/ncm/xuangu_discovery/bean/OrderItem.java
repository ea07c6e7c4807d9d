/*
 * Only getters read the fields, so they keep whatever a deserializer writes, or null.
 */
package com.braririx.ncm.xuangu_discovery.bean;

/**
 * A placed order (/app/order): {result, data:{orderid, out_trade_no}}.
 */
public class OrderItem {
    private String result;
    /**
     * Null if the answer carries no data object.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderid;
        private String out_trade_no;

        public String getOrderid() {
            return orderid;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
