/*
 * Holds three nested data objects in one Serializable container; each get/set pair just returns or
 * replaces its reference without checks.
 */
package com.braririx.ncm.aview.data;

import java.io.Serializable;

/**
 * 分类标识 数据类
 */
public class Home_CigIcon_Data implements Serializable {
    /**
     * The fields are public, so callers can skip the setters. Serializing an instance succeeds
     * only if each non-null nested object is itself Serializable.
     */
    public  Home_CigIcon_One_Data mHome_CigIcon_One_Data;
    public  Home_CigIcon_Two_Data mHome_CigIcon_Two_Data;
    public  Home_CigIcon_Three_Data mHome_CigIcon_Three_Data;

    public Home_CigIcon_One_Data getmHome_CigIcon_One_Data() {
        return mHome_CigIcon_One_Data;
    }

    public void setmHome_CigIcon_One_Data(Home_CigIcon_One_Data mHome_CigIcon_One_Data) {
        this.mHome_CigIcon_One_Data = mHome_CigIcon_One_Data;
    }

    public Home_CigIcon_Two_Data getmHome_CigIcon_Two_Data() {
        return mHome_CigIcon_Two_Data;
    }

    public void setmHome_CigIcon_Two_Data(Home_CigIcon_Two_Data mHome_CigIcon_Two_Data) {
        this.mHome_CigIcon_Two_Data = mHome_CigIcon_Two_Data;
    }

    public Home_CigIcon_Three_Data getmHome_CigIcon_Three_Data() {
        return mHome_CigIcon_Three_Data;
    }

    public void setmHome_CigIcon_Three_Data(Home_CigIcon_Three_Data mHome_CigIcon_Three_Data) {
        this.mHome_CigIcon_Three_Data = mHome_CigIcon_Three_Data;
    }
}
