/*
 * No constructor or setter assigns these fields, so they hold only what a field-based deserializer
 * writes. Otherwise they stay null or 0.
 */
package com.braririx.ncm.xuangu_discovery.bean;

import java.util.List;

/**
 * The packages of a paid function (/App/goods): {result, data:[{gid, name, price, appstore_token}]}.
 */
public class FunsSpriceItem {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int gid;
        private String name;
        /**
         * A double here, while MyInvestementItem.GoodsBean holds its price as a String.
         */
        private double price;
        private String appstore_token;

        public int getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getAppstore_token() {
            return appstore_token;
        }
    }
}
