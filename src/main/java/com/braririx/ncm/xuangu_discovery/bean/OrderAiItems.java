package com.braririx.ncm.xuangu_discovery.bean;

/**
 * An Alipay order: {result, data:"&lt;the order string for PayTask.payV2&gt;"}.
 */
public class OrderAiItems {
    private String result;
    private String data;

    public String getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
