/*
 * Maps the AI and news setting blocks as getter-only beans filled by a reflective JSON parser, so
 * each field name must equal its JSON key, including the capitalised AI. DataBean holds AIBean,
 * with banner and link lists, and NewsBean, with a banner list only. Any absent key leaves its
 * getter returning null.
 */
package com.braririx.ncm.adviser.bean;

import java.util.List;

/**
 * App setting with the AI and news banners: {data:{AI:{banner, lnk}, news:{banner}}}
 */
public class AppSettingItem {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Matches the key AI exactly; renaming the field would leave getAI null.
         */
        private AIBean AI;
        private NewsBean news;

        public AIBean getAI() {
            return AI;
        }

        public NewsBean getNews() {
            return news;
        }

        public static class AIBean {
            private List<BannerBean> banner;
            private List<LnkBean> lnk;

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<LnkBean> getLnk() {
                return lnk;
            }

            /**
             * Only the field names matter for parsing, so this type and BannerBeanXX read the same
             * keys but stay separate types that can't be swapped.
             */
            public static class BannerBean {
                private String img;
                private String nid;
                private String title;
                private String type;
                private String url;

                public String getImg() {
                    return img;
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

            /**
             * Holds only title and url, and it is not Serializable, unlike the LnkBean in
             * AppIAItems.
             */
            public static class LnkBean {
                private String title;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class NewsBean {
            /**
             * The list is null when news has no banner key; an empty array gives an empty list.
             */
            private List<BannerBeanXX> banner;

            public List<BannerBeanXX> getBanner() {
                return banner;
            }

            public static class BannerBeanXX {
                private String img;
                private String nid;
                private String title;
                private String type;
                private String url;

                public String getImg() {
                    return img;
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
    }
}
