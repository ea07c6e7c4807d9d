package com.braririx.ncm.datamanager.me;

/**
 * Reply of a profile update: {result}.
 */
public class UpDataItem {
    private String result;

    public String getResult() {
        return result;
    }
}
