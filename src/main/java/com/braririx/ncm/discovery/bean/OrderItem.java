/*
 * The reply of a WeChat unified order; the payment parameters and their sign sit read-only under
 * data, all as strings, timestamp included.
 */
package com.braririx.ncm.discovery.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat unified order (/app/UnifiedOrder): {result, data:{appid, partnerid, prepayid, noncestr, timestamp, package, sign}}.
 */
public class OrderItem {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the field takes another name and this annotation binds it
         * to the JSON key "package"; without it packageX would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        /**
         * A string, so no numeric conversion or overflow occurs here.
         */
        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
