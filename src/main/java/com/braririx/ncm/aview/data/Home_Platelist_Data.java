package com.braririx.ncm.aview.data;

/**
 * 首页行情 (stopPlates of Article/getPlatelist): an index or plate and its change, as text.
 */
public class Home_Platelist_Data {
    private String chg;
    private String name;

    public String getChg() {
        return chg;
    }

    public String getName() {
        return name;
    }
}
