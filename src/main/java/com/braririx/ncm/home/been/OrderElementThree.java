/*
 * Plain order record with the same fields as OrderElementTwo but no JSON parsing. Values arrive
 * through the setters or the public fields directly.
 */
package com.braririx.ncm.home.been;

public class OrderElementThree
{
    /**
     * The fields are public and also have accessors, so both routes read and write the same value.
     * Every field starts null, and nothing here converts or checks the strings, so callers must
     * handle null and any text format themselves.
     */
    public String mOrderId;
    public String msaleprice;
    public String mcreateon;
    public String mstatus;
    public String mprd_name;
    public String musemonths;
    public String musedays;
    public String mperiod;
    /**
     * Accessor names follow the field names exactly as written. So mOrderId gives getmOrderId and
     * setmOrderId, while msaleprice gives getMsaleprice, and rejectstatus, which has no m prefix,
     * gives getRejectstatus.
     */
    public String mcontractid;
    public String rejectstatus;

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getMsaleprice() {
        return msaleprice;
    }

    public void setMsaleprice(String msaleprice) {
        this.msaleprice = msaleprice;
    }

    public String getMcreateon() {
        return mcreateon;
    }

    public void setMcreateon(String mcreateon) {
        this.mcreateon = mcreateon;
    }

    public String getMstatus() {
        return mstatus;
    }

    public void setMstatus(String mstatus) {
        this.mstatus = mstatus;
    }

    public String getMprd_name() {
        return mprd_name;
    }

    public void setMprd_name(String mprd_name) {
        this.mprd_name = mprd_name;
    }

    public String getMusemonths() {
        return musemonths;
    }

    public void setMusemonths(String musemonths) {
        this.musemonths = musemonths;
    }

    public String getMusedays() {
        return musedays;
    }

    public void setMusedays(String musedays) {
        this.musedays = musedays;
    }

    public String getMperiod() {
        return mperiod;
    }

    public void setMperiod(String mperiod) {
        this.mperiod = mperiod;
    }

    public String getMcontractid() {
        return mcontractid;
    }

    public void setMcontractid(String mcontractid) {
        this.mcontractid = mcontractid;
    }

    public String getRejectstatus() {
        return rejectstatus;
    }

    public void setRejectstatus(String rejectstatus) {
        this.rejectstatus = rejectstatus;
    }
}
