/*
 * Serializable stock record with a name, code, string type and UID (all starting empty), plus a
 * separate integer type. The constructors fill different subsets. One sets the name and integer
 * type, one sets the name, code and string type, and the no-argument one leaves every field at its
 * default. The getters and setters read and write the fields directly.
 */
package com.braririx.ncm.datamanager;

import java.io.Serializable;

public class BaseStockInfo implements Serializable {
    /**
     * 股票名称
     */
    public String mStockName = "";
    /**
     * 股票代码
     */
    public String mStockCode = "";
    /**
     * 股票类型
     */
    public String mStockType = "";
    /**
     * Integer type, kept apart from the string mStockType; only the two-argument constructor and
     * setType write it, otherwise it stays 0.
     */
    private int type;

    public BaseStockInfo(String stockName, int typeinput) {
        mStockName = stockName;
        type = typeinput;
    }


    public BaseStockInfo() {
    }
    public String mUid = ""; //UID
    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
    public BaseStockInfo(String objStockName, String objStockCode, String objStockType) {
        mStockName = objStockName;
        mStockCode = objStockCode;
        mStockType = objStockType;
    }

    public String getStockName() {
        return mStockName;
    }

    public void setStockName(String stockName) {
        mStockName = stockName;
    }

    public String getStockType() {
        return mStockType;
    }

    public void setStockType(String stockType) {
        mStockType = stockType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStockCode() {
        return mStockCode;
    }

    public void setStockCode(String stockCode) {
        mStockCode = stockCode;
    }
}
