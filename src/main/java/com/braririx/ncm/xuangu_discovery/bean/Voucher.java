package com.braririx.ncm.xuangu_discovery.bean;

/**
 * The answer of /App/Voucher: {result}.
 */
public class Voucher {
    private String result;

    public String getResult() {
        return result;
    }
}
