/*
 * Holds one record as twelve string fields plus a Counselors object, exposed only through plain
 * getters and setters that store and return values unchanged. Unlike GuChi it names its fields in
 * camel case, carries a current price and a fluctuation, and nests Counselors instead of an
 * author; nothing here converts between the two classes.
 */
package com.braririx.ncm.aview.Home.data;

public class GuChiTwo {

    private String columnId;
    private String code;
    private String name;
    private String joinDate;
    private String joinPrice;
    /**
     * Stored alongside joinPrice, but fluctuation is not derived from the two here. Each is set on
     * its own, so they agree only if whatever fills them keeps them in step.
     */
    private String nowPrice;
    private String authorId;
    private String fluctuation;
    private String versionsPid;
    /**
     * The remove date and price are null unless set, as for any field here.
     */
    private String removeDate;
    private String removePrice;
    private String reason;

    /**
     * Null until setCounselors is called; getCounselors returns the same reference that was set.
     */
    private Counselors counselors;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getJoinPrice() {
        return joinPrice;
    }

    public void setJoinPrice(String joinPrice) {
        this.joinPrice = joinPrice;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getFluctuation() {
        return fluctuation;
    }

    public void setFluctuation(String fluctuation) {
        this.fluctuation = fluctuation;
    }

    public String getVersionsPid() {
        return versionsPid;
    }

    public void setVersionsPid(String versionsPid) {
        this.versionsPid = versionsPid;
    }

    public String getRemoveDate() {
        return removeDate;
    }

    public void setRemoveDate(String removeDate) {
        this.removeDate = removeDate;
    }

    public String getRemovePrice() {
        return removePrice;
    }

    public void setRemovePrice(String removePrice) {
        this.removePrice = removePrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Counselors getCounselors() {
        return counselors;
    }

    public void setCounselors(Counselors counselors) {
        this.counselors = counselors;
    }
}
