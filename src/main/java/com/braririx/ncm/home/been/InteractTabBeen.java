/*
 * Holds one page of live cast interaction posts. Each post carries its author data and text, and a
 * reply also points to the post it cites, both by id and by a nested copy of that post's content.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * /Forum/LiveCastInteract by editorid: {result, data:{list:[post]}}; content is URL-encoded.
 */
public class InteractTabBeen {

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
            private int pid;
            private String author;
            private int authorid;
            /**
             * Raw text as received; decoding is left to whatever displays it.
             */
            private String content;
            private String postdate;
            private String usericon;
            private int usertype;
            /**
             * Reply permission as an int flag rather than a boolean.
             */
            private int allowreply;
            /**
             * Reads as 0 when the answer omits it, since an int cannot be null.
             */
            private int citedpid;
            /**
             * Null when the answer omits it, so check it before reading its content.
             */
            private CitedpostBean citedpost;

            public int getPid() {
                return pid;
            }

            public String getAuthor() {
                return author;
            }

            public int getAuthorid() {
                return authorid;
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

            public int getUsertype() {
                return usertype;
            }

            public int getAllowreply() {
                return allowreply;
            }

            public int getCitedpid() {
                return citedpid;
            }

            public CitedpostBean getCitedpost() {
                return citedpost;
            }

            public static class CitedpostBean {
                private String content;

                /**
                 * Only the cited post's content is mapped; its author and date are not kept.
                 */
                public String getContent() {
                    return content;
                }
            }
        }
    }
}
