/*
 * Holds one record as fifteen string fields plus a nested author object, each reached through a
 * plain getter and setter with no checks or conversion. Prices, dates and flags such as removed,
 * enable and visible stay as text, so callers parse or compare them themselves, and any field
 * never set reads back as null. The fifteen string fields have the same names as those in
 * Shares_History_Two, which lacks only the author field.
 */
package com.braririx.ncm.aview.Home.data;

public class GuChi {

    private String sid;
    private String pid;
    private String stockcode;
    private String stockname;
    private String joineddate;
    /**
     * Kept as text, so arithmetic on it needs parsing first, and that parsing fails on null or
     * non-numeric content.
     */
    private String joinedprice;
    private String recommender;
    private String recommendername;
    private String reason;
    /**
     * A flag stored as a string, so a test must compare text rather than a boolean; the same holds
     * for enable and visible.
     */
    private String removed;
    private String removeddate;
    private String removedprice;
    private String enable;
    private String prdid;
    private String visible;
    /**
     * The field and its type share the name author. Java keeps type names and variable names
     * apart, so the return type of getAuthor and the parameter type of setAuthor resolve to the
     * type.
     */
    private author author;

    public author getAuthor() {
        return author;
    }

    public void setAuthor(author author) {
        this.author = author;
    }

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
