/*
 * Holds one record as fifteen string fields with plain getters and setters and no logic, using the
 * same field names as GuChi minus its author object. Shares_History collects these records in a
 * list. Every value, including prices, dates and the removed, enable and visible flags, stays as
 * text and reads back as null until set.
 */
package com.braririx.ncm.aview.Home.data;

public class Shares_History_Two {

    private String sid;
    private String pid;
    private String stockcode;
    private String stockname;
    private String joineddate;
    /**
     * The price is kept as a string. Comparing it with removedprice or computing a gain needs both
     * parsed first, which fails on null or non-numeric text.
     */
    private String joinedprice;
    private String recommender;
    private String recommendername;
    private String reason;
    /**
     * A text flag, not a boolean, so checks on it compare strings; nothing here ties it to
     * removeddate or removedprice.
     */
    private String removed;
    private String removeddate;
    private String removedprice;
    private String enable;
    /**
     * An identifier kept as text like sid and pid, so leading zeros or non-numeric forms survive
     * untouched.
     */
    private String prdid;
    private String visible;


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getJoineddate() {
        return joineddate;
    }

    public void setJoineddate(String joineddate) {
        this.joineddate = joineddate;
    }

    public String getJoinedprice() {
        return joinedprice;
    }

    public void setJoinedprice(String joinedprice) {
        this.joinedprice = joinedprice;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getRecommendername() {
        return recommendername;
    }

    public void setRecommendername(String recommendername) {
        this.recommendername = recommendername;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemoved() {
        return removed;
    }

    public void setRemoved(String removed) {
        this.removed = removed;
    }

    public String getRemoveddate() {
        return removeddate;
    }

    public void setRemoveddate(String removeddate) {
        this.removeddate = removeddate;
    }

    public String getRemovedprice() {
        return removedprice;
    }

    public void setRemovedprice(String removedprice) {
        this.removedprice = removedprice;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

}
