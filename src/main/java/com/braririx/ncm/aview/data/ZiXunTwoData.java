/*
 * Holds one column article as the server sends it, together with its author in a nested Counselors
 * object. All fields are text and have only getters, so instances are expected to come from JSON.
 * The adviser article page takes htmlUrl2 as its "cid" address.
 */
package com.braririx.ncm.aview.data;

/**
 * 专栏文章 (items of Article/page, articles of Article/getPlatelist) with its author.
 */
public class ZiXunTwoData {
    private String id;
    private String title;
    private String htmlUrl;
    private String htmlUrl2;
    private String createTime;
    private String tags;
    private String authorId;
    /**
     * Nested author object. Read getCounselors before using its nickName, icon or follows.
     */
    private Counselors counselors;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getHtmlUrl2() {
        return htmlUrl2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTags() {
        return tags;
    }

    public String getAuthorId() {
        return authorId;
    }

    public Counselors getCounselors() {
        return counselors;
    }

    /**
     * 作者 (投顾)
     */
    public static class Counselors {
        private String nickName;
        private String icon;
        private String follows;

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public String getFollows() {
            return follows;
        }
    }
}
