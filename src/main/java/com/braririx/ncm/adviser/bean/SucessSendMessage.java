package com.braririx.ncm.adviser.bean;

/**
 * The answer of a forum post, agreement or question: {result}; "1" is success.
 */
public class SucessSendMessage {
    private String result;

    public String getResult() {
        return result;
    }
}
