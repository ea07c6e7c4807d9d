/*
 * Holds the hot live cast answer; its rows extend the live cast list row and inherit every field
 * from it.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * /Forum/TopLiveCast: {result, data:{list:[{subject, contenturl, postdate, views, author}]}}.
 */
public class HotLivingBeen {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean extends LivingListBean.DataBean.ListBean {
        }
    }
}
