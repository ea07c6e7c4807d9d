package com.braririx.ncm.aview.Home.data;

import java.io.Serializable;

/**
 * The adviser who put a stock into the pool: {nickName, certificate}.
 */
public class Counselors implements Serializable {
    private String nickName;
    private String certificate;

    public String getNickName() {
        return nickName;
    }

    public String getCertificate() {
        return certificate;
    }
}
