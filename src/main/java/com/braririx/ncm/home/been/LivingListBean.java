/*
 * Read-only holder of the live-cast list answer: a result string and a data block with a page
 * number and a list of posts, each with author, subject, content url, post date and views. It has
 * no setters, so its values can only come from something that writes the private fields directly.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * /Forum/LiveCast: {result, data:{page, list:[{subject, contenturl, postdate, views, author}]}}.
 */
public class LivingListBean {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<ListBean> list;

        public int getPage() {
            return page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String author;
            private String subject;
            private String contenturl;
            private String postdate;
            /**
             * Views is kept as text rather than a number, so any caller that sorts or adds counts
             * must parse it first.
             */
            private String views;

            public String getAuthor() {
                return author;
            }

            public String getSubject() {
                return subject;
            }

            public String getContenturl() {
                return contenturl;
            }

            public String getPostdate() {
                return postdate;
            }

            public String getViews() {
                return views;
            }
        }
    }
}
