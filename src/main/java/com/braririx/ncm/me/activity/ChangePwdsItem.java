package com.braririx.ncm.me.activity;

/**
 * Answer of the old change-password request: {"result":"1"} when the password was changed.
 */
public class ChangePwdsItem {
    private String result;

    public String getResult() {
        return result;
    }
}
