package com.braririx.ncm.news;

import java.util.List;

/**
 * Gson view of a channel news list answer, used for the quick-news rows: {data:{list:[{time,
 * title}]}}.
 */
public class XwsdNewsItemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String time;
            private String title;

            public String getTime() {
                return time;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
