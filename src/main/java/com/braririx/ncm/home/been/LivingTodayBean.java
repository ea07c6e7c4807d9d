/*
 * Holder of the live-room list answer: its data block pairs a page number with adviser rows of the
 * same serializable type that is passed between screens. Result has no getter, so only the data
 * block can be read.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * The live-room list: {result, data:{page, list:[adviser]}}.
 */
public class LivingTodayBean {

    private String result;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<LivingMasterItemBean> list;

        public int getPage() {
            return page;
        }

        public List<LivingMasterItemBean> getList() {
            return list;
        }
    }
}
