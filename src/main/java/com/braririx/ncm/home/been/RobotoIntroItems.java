/*
 * Holder of the robot list: each robot has an id, name, avatar, remark, creation time, money and
 * rate figures as text, and a list of holding logs. Both the robot and its logs are Serializable,
 * so one robot with all its logs can be handed to another screen in a single extra.
 */
package com.braririx.ncm.home.been;

import java.io.Serializable;
import java.util.List;

/**
 * Robot list of the robot server (/api/ai/robot/list.json): {data:[{robotId, name, avatar, remark, created, marketValue,
 * totalGains, totalRate, todayTotalRate, startFunds, logs:[{symbol, stockName, shares, price, nominal, marketValue,
 * totalGains, locks}]}]}.
 */
public class RobotoIntroItems {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable is needed here and on LogsBean too, since serializing a robot also writes its
     * logs list; if LogsBean lost the interface, passing a robot would fail at run time.
     */
    public static class DataBean implements Serializable {
        private String robotId;
        private String name;
        private String avatar;
        private String remark;
        /**
         * The creation time is a long, while every money and rate figure below is a string.
         */
        private long created;
        /**
         * Start funds has no getter, so it can be read only through serialization or direct field
         * access.
         */
        private String startFunds;
        /**
         * Market value, gains and the two rates are strings, so callers parse them before
         * comparing or summing, for example to colour a rate by its sign.
         */
        private String marketValue;
        private String totalGains;
        private String totalRate;
        private String todayTotalRate;
        private List<LogsBean> logs;

        public String getRobotId() {
            return robotId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreated() {
            return created;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getTotalGains() {
            return totalGains;
        }

        public String getTotalRate() {
            return totalRate;
        }

        public String getTodayTotalRate() {
            return todayTotalRate;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        public static class LogsBean implements Serializable {
            private String symbol;
            private String stockName;
            private String shares;
            private String price;
            private String nominal;
            private String marketValue;
            private String totalGains;
            /**
             * Every log figure, including locks, is text; none of them is converted here.
             */
            private String locks;

            public String getSymbol() {
                return symbol;
            }

            public String getStockName() {
                return stockName;
            }

            /**
             * The only setter in this answer, so a caller can fill in or replace the stock name of
             * a holding after the list is read, for example from a code-to-name look-up.
             */
            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public String getShares() {
                return shares;
            }

            public String getPrice() {
                return price;
            }

            public String getNominal() {
                return nominal;
            }

            public String getMarketValue() {
                return marketValue;
            }

            public String getTotalGains() {
                return totalGains;
            }

            public String getLocks() {
                return locks;
            }
        }
    }
}
