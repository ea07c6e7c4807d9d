/*
 * Holds the fields of a payment signature: timestamp, app id, sign, package, nonce string, prepay
 * id and partner id. The no-argument constructor sets all seven to empty strings, and the other
 * copies its seven arguments in order. The field is named _package because package is a reserved
 * word in Java.
 */
package com.braririx.ncm.datamanager;

public class PaySign {
    public String timestamp;
    public String appid;
    public String sign;
    public String _package;
    public String noncestr;
    public String prepayid;
    public String partnerid;

    public PaySign() {
        timestamp = "";
        appid = "";

        sign = "";
        _package = "";
        noncestr = "";
        prepayid = "";
        partnerid = "";

    }

    public PaySign(String aTimeStamp,
                   String aAppId,
                   String aPaySign,
                   String aPackage,
                   String aNonceStr,
                   String aPrepayId,
                   String aPartnerId) {
        timestamp = aTimeStamp;
        appid =  aAppId;

        sign = aPaySign;
        _package = aPackage;
        noncestr = aNonceStr;
        prepayid = aPrepayId;
        partnerid = aPartnerId;
    }

}
