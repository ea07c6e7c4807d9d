/*
 * Holds the app settings as getter-only beans nested to match the JSON. The wrapper holds
 * DataBean, which holds a home-page block (banner and lnk lists), a list of titled IA sections
 * with items, and an IA_H5 string. With no setters or constructors, fields are filled only by a
 * reflective JSON parser such as Gson. Each field name, including the capitalised HomePage, IA and
 * IA_H5, must match its key exactly, and a renamed field stays null.
 */
package com.braririx.ncm.adviser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * /getAppSetting as saved in "app_setting": {data:{HomePage:{banner, lnk}, IA:[{title, items}], IA_H5}}
 */
public class AppIAItems {
    /**
     * Null when the JSON has no data key, so callers check it before going deeper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Capitalised on purpose to match the JSON key; a missing key makes getHomePage return
         * null.
         */
        private HomePageBean HomePage;
        private List<IABean> IA;
        /**
         * A plain string, not an object, kept beside the IA list.
         */
        private String IA_H5;

        public HomePageBean getHomePage() {
            return HomePage;
        }

        public List<IABean> getIA() {
            return IA;
        }

        public String getIA_H5() {
            return IA_H5;
        }

        public static class HomePageBean {
            /**
             * Either list is null when its key is absent; an empty array gives an empty list.
             */
            private List<BannerBean> banner;
            private List<LnkBean> lnk;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<LnkBean> getLnk() {
                return lnk;
            }

            /**
             * One banner entry with image, title and url; it has no nid, type or level, unlike
             * LnkBean.
             */
            public static class BannerBean {
                private String img;
                private String title;
                private String url;

                public String getImg() {
                    return img;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Unlike the other beans here, it is Serializable, so one entry can be passed whole in
             * an Intent extra or Bundle; every field is a String, which keeps it serializable.
             */
            public static class LnkBean implements Serializable {
                private String img;
                /**
                 * level, nid and type are kept as text; nothing here parses or checks them.
                 */
                private String level;
                private String nid;
                private String title;
                private String type;
                private String url;

                public String getImg() {
                    return img;
                }

                public String getLevel() {
                    return level;
                }

                public String getNid() {
                    return nid;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * One titled section holding its own list of items.
         */
        public static class IABean {
            private List<ItemsBean> items;
            private String title;

            public List<ItemsBean> getItems() {
                return items;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Same fields as LnkBean except name and summary in place of title and level, and it
             * is not Serializable.
             */
            public static class ItemsBean {
                private String img;
                private String name;
                private String nid;
                private String summary;
                private String type;
                private String url;

                public String getImg() {
                    return img;
                }

                public String getName() {
                    return name;
                }

                public String getNid() {
                    return nid;
                }

                public String getSummary() {
                    return summary;
                }

                public String getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
