/*
 * Parses the interaction posts of one live cast as getter-only beans whose field names must match
 * the JSON keys. Each post holds its author, content, time and icon, and may hold a cited post
 * with only its content. Missing keys leave their getters null.
 */
package com.braririx.ncm.adviser.bean;

import java.util.List;

/**
 * /Forum/LiveCastInteract by tid: {result, data:{list:[{author, content, postdate, usericon, citedpost:{content}}]}}.
 */
public class InteractiveItem {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data has no list key; an empty array gives an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String author;
            private String content;
            /**
             * Stays the server's text, with no date parsing here.
             */
            private String postdate;
            private String usericon;
            /**
             * Null for a post that cites nothing, so callers check it before calling getContent.
             */
            private CitedpostBean citedpost;

            public String getAuthor() {
                return author;
            }

            public String getContent() {
                return content;
            }

            public String getPostdate() {
                return postdate;
            }

            public String getUsericon() {
                return usericon;
            }

            public CitedpostBean getCitedpost() {
                return citedpost;
            }

            public static class CitedpostBean {
                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
