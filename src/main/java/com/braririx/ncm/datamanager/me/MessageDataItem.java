/*
 * A user's profile reply, with nested read-only fields reached via getData(); every value stays
 * null, or 0 for uid, when its key is absent.
 */
package com.braririx.ncm.datamanager.me;

/**
 * 用户信息: {result, data:{uid, username, tel, nickname, city, signature, usergender, usericon}}.
 */
public class MessageDataItem {
    /**
     * Returned as a String, not the int result that BaseRepond uses.
     */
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
         * The only numeric field; the other profile values, gender included, stay strings.
         */
        private int uid;
        private String username;
        private String tel;
        private String nickname;
        private String city;
        private String signature;
        private String usergender;
        /**
         * Kept as the string the server sends; nothing here turns it into an image.
         */
        private String usericon;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getTel() {
            return tel;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCity() {
            return city;
        }

        public String getSignature() {
            return signature;
        }

        public String getUsergender() {
            return usergender;
        }

        public String getUsericon() {
            return usericon;
        }
    }
}
