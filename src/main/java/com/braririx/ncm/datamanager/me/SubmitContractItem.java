package com.braririx.ncm.datamanager.me;

/**
 * Reply of a submit: {result, msg}.
 */
public class SubmitContractItem {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
