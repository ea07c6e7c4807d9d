/*
 * Read-only holder of the adviser list answer, whose data block holds two lists: the ordinary rows
 * and the top rows. Both share one set of profile fields, so code that handles top rows can take
 * list rows too.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * /Forum/IAList: {result, data:{list:[adviser], top:[adviser]}}.
 */
public class NewLivingList {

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
        private List<TopBean> top;

        public List<ListBean> getList() {
            return list;
        }

        public List<TopBean> getTop() {
            return top;
        }

        /**
         * Profile fields shared by both lists; userid is an int and every other field is text,
         * including follows and views, which callers must parse to use as numbers.
         */
        public static class TopBean {
            private int userid;
            private String nickname;
            private String icon;
            private String status;
            private String tags;
            private String follows;
            private String views;
            private String certificate;
            private String introduction;

            public int getUserid() {
                return userid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getStatus() {
                return status;
            }

            public String getTags() {
                return tags;
            }

            public String getFollows() {
                return follows;
            }

            public String getViews() {
                return views;
            }

            public String getCertificate() {
                return certificate;
            }

            public String getIntroduction() {
                return introduction;
            }
        }

        /**
         * Because it extends TopBean, a list row is also a top row with one more field, so a
         * List<ListBean> entry can be passed wherever a TopBean is wanted, but only list rows
         * carry an agent id.
         */
        public static class ListBean extends TopBean {
            private String agentid;

            public String getAgentid() {
                return agentid;
            }
        }
    }
}
