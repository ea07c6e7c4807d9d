/*
 * Carries the API version and terminal type strings, which the constructor presets to "1.0.1" and
 * "android".
 */
package com.braririx.ncm.datamanager;

public class BaseRequest {
    public String apiversion;
    public String terminaltype;
    public BaseRequest(){
        apiversion = "1.0.1";
        terminaltype = "android";

    }
}
