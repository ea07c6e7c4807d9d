/*
 * Holds the follow list answer: a result flag and, two levels down, the numeric user ids of the
 * followed advisers.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * /Forum/FollowingList: {result, data:{list:[{userid}]}}, the advisers a user follows.
 */
public class FollowListBean {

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

        public static class ListBean {
            /**
             * A plain int, so a row without userid reads as 0 rather than null.
             */
            private int userid;

            public int getUserid() {
                return userid;
            }
        }
    }
}
