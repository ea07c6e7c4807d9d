/*
 * Holds one robot trade exactly as the history service sends it, with every field kept as text and
 * never parsed here. The trade screens read these rows and group them into JiaoYiJLData by trade
 * date. Each field has a plain getter and setter, so a row can also be built by hand. Compare type
 * as the text "0" or "1", not as a number.
 */
package com.braririx.ncm.aview.JP_JQR.data;

/**
 * One trade of a robot (cloud 1080 robot/history, result.data.data[]); type "0" = buy, "1" = sell.
 * The server spells the name field "symbolNmae".
 */
public class JiaoYiJL_TwoData {
    private String logId;
    private String robotId;
    private String symbol;
    private String symbolNmae;
    private String type;
    private String price;
    private String buyPrice;
    private String buyDate;
    private String shares;
    private String balance;
    /**
     * Kept as text here. JiaoYiJLData.setTradeDate runs the same value through Long.parseLong, so
     * a value that is not all digits, such as "2024-01-02", throws NumberFormatException once a
     * row is grouped.
     */
    private String tradeDate;
    private String tradeTime;
    private String created;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The getter and setter keep the server's spelling so that the field name still matches the
     * JSON key "symbolNmae". Renaming the field would leave it unfilled.
     */
    public String getSymbolNmae() {
        return symbolNmae;
    }

    public void setSymbolNmae(String symbolNmae) {
        this.symbolNmae = symbolNmae;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
