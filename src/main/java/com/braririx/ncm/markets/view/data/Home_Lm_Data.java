/*
 * Holds a column's numeric id and name, readable through getters only.
 */
package com.braririx.ncm.markets.view.data;

/**
 * 栏目 (result of Article/GetColumn).
 */
public class Home_Lm_Data {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
