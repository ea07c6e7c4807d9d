/*
 * Holds one trade record: side, code, price, time, volume and stock name. All are strings, each
 * reached through a plain getter and setter.
 */
package com.braririx.ncm.game.bean;

public class GameHistoryItem {
   /**
    * The side of the trade is a free string; no set of allowed values is checked here.
    */
   private String BidorAsk;
    private String Code;
    private String TradePrice;
    /**
     * Trade time is kept as the raw string given, not as a date, so ordering or formatting is left
     * to whoever reads it.
     */
    private String TradeTime;
    private String TradeVolume;
    private String stock_name;

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getBidorAsk() {
        return BidorAsk;
    }

    public void setBidorAsk(String bidorAsk) {
        BidorAsk = bidorAsk;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getTradePrice() {
        return TradePrice;
    }

    public void setTradePrice(String tradePrice) {
        TradePrice = tradePrice;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    public String getTradeVolume() {
        return TradeVolume;
    }

    public void setTradeVolume(String tradeVolume) {
        TradeVolume = tradeVolume;
    }
}
