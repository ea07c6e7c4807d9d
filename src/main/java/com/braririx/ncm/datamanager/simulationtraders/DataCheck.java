package com.braririx.ncm.datamanager.simulationtraders;

/**
 * Answer of /getNewDate: the latest day with dragon-tiger data (yyyy-MM-dd).
 */
public class DataCheck {
    private String date;

    public String getDate() {
        return date;
    }
}
