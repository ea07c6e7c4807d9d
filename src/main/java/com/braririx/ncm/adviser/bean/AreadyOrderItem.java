/*
 * Parses a list of ordered services as getter-only beans; the field names must match the JSON
 * keys, since only a reflective parser can fill them. A missing key leaves its getter returning
 * null.
 */
package com.braririx.ncm.adviser.bean;

import java.util.List;

/**
 * The services a user has ordered: {result, data:[{nid, name, image, type, url, isexpired}]}.
 */
public class AreadyOrderItem {
    /**
     * Kept as text; nothing here tests it, so callers compare it themselves.
     */
    private String result;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nid;
        private String name;
        private String image;
        private String type;
        private String url;
        /**
         * A String, not a boolean, so callers compare its text; this class defines no values for
         * it.
         */
        private String isexpired;

        public String getNid() {
            return nid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getIsexpired() {
            return isexpired;
        }
    }
}
