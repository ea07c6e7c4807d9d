/*
 * Read-only holder of the user-info answer: a result string and a data block with the user id and
 * two integer flags. The flags have the same names and types as those in LivingMasterItemBean.
 */
package com.braririx.ncm.home.been;

/**
 * /Forum/UserInfo: {result, data:{userid, agreementconfirmed, allowreplay, ...}}.
 */
public class LivingUserInfoBeen {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userid;
        private int agreementconfirmed;
        /**
         * No other data-block fields are declared, so only these three values survive reading the
         * answer.
         */
        private int allowreplay;

        public int getUserid() {
            return userid;
        }

        public int getAgreementconfirmed() {
            return agreementconfirmed;
        }

        public int getAllowreplay() {
            return allowreplay;
        }
    }
}
