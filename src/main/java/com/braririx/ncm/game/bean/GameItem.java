/*
 * Plain holder of the ranking answer: the DATA list and, for each player row, five string fields
 * with getters only, so Assets and AssetsRate stay text and any arithmetic needs parsing first.
 */
package com.braririx.ncm.game.bean;

import java.util.List;

/**
 * The league ranking (api=rank): {DATA:[{UID, NickName, Sex, Assets, AssetsRate}]}, best first.
 */
public class GameItem {
    /**
     * Stays null when the answer has no DATA, so check it before iterating.
     */
    private List<DATABean> DATA;

    public List<DATABean> getDATA() {
        return DATA;
    }

    public static class DATABean {
        private String UID;
        private String NickName;
        private String Sex;
        private String Assets;
        private String AssetsRate;

        public String getUID() {
            return UID;
        }

        public String getNickName() {
            return NickName;
        }

        public String getSex() {
            return Sex;
        }

        public String getAssets() {
            return Assets;
        }

        public String getAssetsRate() {
            return AssetsRate;
        }
    }
}
