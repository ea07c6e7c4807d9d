/*
 * Holds one row of game position data as five string fields, each set and read back through its
 * own setter and getter. Nothing here parses, checks or defaults a value.
 */
package com.braririx.ncm.game.bean;

public class GameDateItem {
    /**
     * Bid price and hold volume are strings, not numbers, so any numeric use needs parsing by the
     * caller, and null comes back as set.
     */
    private String stock_name;
    private String BidPrice;
    private String CODE;
    private String HoldVolume;
    private String UID;

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getBidPrice() {
        return BidPrice;
    }

    public void setBidPrice(String bidPrice) {
        BidPrice = bidPrice;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getHoldVolume() {
        return HoldVolume;
    }

    public void setHoldVolume(String holdVolume) {
        HoldVolume = holdVolume;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
