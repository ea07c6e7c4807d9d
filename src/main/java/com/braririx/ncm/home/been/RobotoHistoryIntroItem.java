/*
 * Read-only holder of a robot's trade history: a message block with an integer state and a data
 * block that nests the list of trades one level deeper. Each trade keeps its money values as text
 * and its times as longs.
 */
package com.braririx.ncm.home.been;

import java.util.List;

/**
 * Trade history of a robot (robot server /api/ai/robot/history.json): {message:{state}, data:{data:[{symbol,
 * codeName, type, price, buyPrice, shares, balance, tradeDate, created}]}}.
 */
public class RobotoHistoryIntroItem {
    /**
     * The state in the message block is the only status value this answer exposes.
     */
    private MessageBean message;
    private DataBeanX data;

    public MessageBean getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Named DataBeanX because the trades sit at data.data, one level below the outer data field,
     * and the inner class is already named DataBean.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String symbol;
            private String codeName;
            /**
             * Type is an int code for the kind of trade; its values are not given in this class.
             */
            private int type;
            /**
             * Price, buy price, shares and balance stay as strings, so no precision is lost in
             * reading, and callers parse them before doing arithmetic.
             */
            private String price;
            private String buyPrice;
            private String shares;
            private String balance;
            /**
             * Both times are longs, so values beyond the int range fit.
             */
            private long tradeDate;
            private long created;

            public String getSymbol() {
                return symbol;
            }

            public String getCodeName() {
                return codeName;
            }

            /**
             * The only setter in this answer, so a caller can replace the code name after the
             * answer is read; every other field is fixed once it is filled.
             */
            public void setCodeName(String codeName) {
                this.codeName = codeName;
            }

            public int getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            public String getBuyPrice() {
                return buyPrice;
            }

            public String getShares() {
                return shares;
            }

            public String getBalance() {
                return balance;
            }

            public long getTradeDate() {
                return tradeDate;
            }

            public long getCreated() {
                return created;
            }
        }
    }

    public static class MessageBean {
        private int state;

        public int getState() {
            return state;
        }
    }
}
