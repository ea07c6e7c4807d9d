/*
 * Holds a single entry of the kind JqrData collects in its logs list: about thirty text fields,
 * each with a plain getter and setter. Values go in and come out unchanged, with no parsing,
 * defaults or checks, and any field never set reads back as null. Nothing here relates one field
 * to another, so a figure such as a gain from price and costValue or a change against prvClose
 * must be computed by the caller from the parsed strings.
 */
package com.braririx.ncm.aview.JP_JQR.data;

public class Jqr_two_Data {

    /**
     * All values are Strings even where they look numeric, such as price, shares or costValue;
     * parse them before arithmetic and expect null or non-numeric text to need handling at that
     * point.
     */
    private String symbol;
    private String costValue;
    private String totalMarketValue;
    private String sellMarketValue;
    private String locks;
    private String todayCost;
    private String gains;
    private String marketType;
    private String shares;
    /**
     * high, nominal, price, basePrice, prePrice and prvClose are separate fields with no rule
     * tying them together; updating one leaves the others as they were.
     */
    private String high;
    private String nominal;
    private String sellLocks;
    private String price;
    private String symbolName;
    private String lockCost;
    /**
     * This field and created, todayGains, marketValue, totalGains, robotId, sellGains, sellDate
     * and sellMarketValue share names with JqrData fields, yet they are independent values in a
     * separate object.
     */
    private String userinfo;
    private String basePrice;
    private String created;
    private String prePrice;
    private String todayGains;
    private String marketValue;
    private String totalGains;
    /**
     * robotId, userId and stockId are text, so matching them against other records needs equals
     * rather than ==, and "7" and "07" count as different ids.
     */
    private String robotId;
    private String prvClose;
    private String userId;
    private String sellGains;
    private String stockId;
    private String sellDate;
    private String updated;
    /**
     * Dates such as lockDate, sellDate, created and updated are kept as text in whatever format
     * was stored, so sorting them as strings only gives time order if every value uses the same
     * fixed-width format.
     */
    private String lockDate;

    /**
     * Each accessor reads or writes one field directly, with no trimming, null check or copying.
     */
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCostValue() {
        return costValue;
    }

    public void setCostValue(String costValue) {
        this.costValue = costValue;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public String getSellMarketValue() {
        return sellMarketValue;
    }

    public void setSellMarketValue(String sellMarketValue) {
        this.sellMarketValue = sellMarketValue;
    }

    public String getLocks() {
        return locks;
    }

    public void setLocks(String locks) {
        this.locks = locks;
    }

    public String getTodayCost() {
        return todayCost;
    }

    public void setTodayCost(String todayCost) {
        this.todayCost = todayCost;
    }

    public String getGains() {
        return gains;
    }

    public void setGains(String gains) {
        this.gains = gains;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getSellLocks() {
        return sellLocks;
    }

    public void setSellLocks(String sellLocks) {
        this.sellLocks = sellLocks;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getLockCost() {
        return lockCost;
    }

    public void setLockCost(String lockCost) {
        this.lockCost = lockCost;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public String getTodayGains() {
        return todayGains;
    }

    public void setTodayGains(String todayGains) {
        this.todayGains = todayGains;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getTotalGains() {
        return totalGains;
    }

    public void setTotalGains(String totalGains) {
        this.totalGains = totalGains;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getPrvClose() {
        return prvClose;
    }

    public void setPrvClose(String prvClose) {
        this.prvClose = prvClose;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSellGains() {
        return sellGains;
    }

    public void setSellGains(String sellGains) {
        this.sellGains = sellGains;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getSellDate() {
        return sellDate;
    }

    public void setSellDate(String sellDate) {
        this.sellDate = sellDate;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLockDate() {
        return lockDate;
    }

    public void setLockDate(String lockDate) {
        this.lockDate = lockDate;
    }
}
