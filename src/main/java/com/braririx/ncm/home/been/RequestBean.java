package com.braririx.ncm.home.been;

/**
 * The ID photo ids of a user, sent as JSON.
 */
public class RequestBean {
    private int userid;
    private String frontphotoid;
    private String backphotoid;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setFrontphotoid(String frontphotoid) {
        this.frontphotoid = frontphotoid;
    }

    public void setBackphotoid(String backphotoid) {
        this.backphotoid = backphotoid;
    }
}
