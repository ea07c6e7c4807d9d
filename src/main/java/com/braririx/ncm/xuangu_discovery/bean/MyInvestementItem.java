/*
 * No constructor or setter assigns any field, so the values come from field-based deserialization.
 * Missing keys leave the object fields null and the ints 0.
 */
package com.braririx.ncm.xuangu_discovery.bean;

import java.util.List;

/**
 * The paid functions (/App/Functions): {result, data:[{nid, name, image, example_url, goods:[{gid, price}]}]}.
 */
public class MyInvestementItem {
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int nid;
        private String name;
        private String image;
        private String example_url;
        /**
         * Null when the answer has no goods key. Callers must check it before iterating.
         */
        private List<GoodsBean> goods;

        public int getNid() {
            return nid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getExample_url() {
            return example_url;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private int gid;
            /**
             * A String here, unlike the double price of FunsSpriceItem.DataBean, so it needs
             * parsing before any arithmetic.
             */
            private String price;

            public int getGid() {
                return gid;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
