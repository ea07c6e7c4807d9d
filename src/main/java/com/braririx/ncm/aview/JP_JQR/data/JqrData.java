/*
 * Holds one record as plain text fields with getters and setters, plus a list of Jqr_two_Data
 * entries under logs. No method computes, validates or converts anything, so each getter returns
 * exactly what the matching setter last stored, or null if nothing was stored. Several field names
 * recur in Jqr_two_Data, among them robotId, userinfo, created, sellDate and the gains and market
 * value fields, but the two classes keep separate values and setting one never affects the other.
 */
package com.braririx.ncm.aview.JP_JQR.data;

import java.util.List;

public class JqrData {

    /**
     * Every field is a String, so amounts, rates and dates stay exactly as stored; a caller that
     * adds, compares or sorts them must parse the text first and handle null or text that does not
     * parse.
     */
    private String sellMarketValue;
    private String gainDate;
    private String sellDate;
    private String totalRate;
    private String expired;
    private String stopWin;
    private String startFunds;
    private String todayTotalRate;
    private String startTime;
    private String funds;
    private String name;
    private String robotType;
    private String sellGains;
    private String robotId;
    private String avatar;
    private String marketValue;
    private String todayRate;
    private String created;
    private String stockType;
    private String totalDayRate;
    private String userinfo;
    private String totalGains;
    private String todayGains;
    /**
     * Public, unlike the other fields, so callers can read or replace the list directly as well as
     * through getLogs and setLogs; it is null until one of them assigns it.
     */
    public List<Jqr_two_Data> logs;

    public String getSellMarketValue() {
        return sellMarketValue;
    }

    public void setSellMarketValue(String sellMarketValue) {
        this.sellMarketValue = sellMarketValue;
    }

    public String getGainDate() {
        return gainDate;
    }

    public void setGainDate(String gainDate) {
        this.gainDate = gainDate;
    }

    public String getSellDate() {
        return sellDate;
    }

    public void setSellDate(String sellDate) {
        this.sellDate = sellDate;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getStopWin() {
        return stopWin;
    }

    public void setStopWin(String stopWin) {
        this.stopWin = stopWin;
    }

    public String getStartFunds() {
        return startFunds;
    }

    public void setStartFunds(String startFunds) {
        this.startFunds = startFunds;
    }

    public String getTodayTotalRate() {
        return todayTotalRate;
    }

    public void setTodayTotalRate(String todayTotalRate) {
        this.todayTotalRate = todayTotalRate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRobotType() {
        return robotType;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public String getSellGains() {
        return sellGains;
    }

    public void setSellGains(String sellGains) {
        this.sellGains = sellGains;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getTodayRate() {
        return todayRate;
    }

    public void setTodayRate(String todayRate) {
        this.todayRate = todayRate;
    }

    /**
     * The setter for todayGains sits here while its getter is further down beside getLogs; both
     * read and write the same field.
     */
    public void setTodayGains(String todayGains) {
        this.todayGains = todayGains;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getTotalDayRate() {
        return totalDayRate;
    }

    public void setTotalDayRate(String totalDayRate) {
        this.totalDayRate = totalDayRate;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public String getTotalGains() {
        return totalGains;
    }

    public void setTotalGains(String totalGains) {
        this.totalGains = totalGains;
    }

    public String getTodayGains() {
        return todayGains;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object's logs.
     */
    public List<Jqr_two_Data> getLogs() {
        return logs;
    }

    /**
     * Stores the caller's list reference unchanged, so later edits to that list are seen here;
     * passing null clears the logs.
     */
    public void setLogs(List<Jqr_two_Data> logs) {
        this.logs = logs;
    }
}
