/*
 * Describes one HTTP request: URL, method, timeout, headers, token, content type, a caller tag and
 * the listener for the result. Subclasses supply the text body through getParamBody, and may
 * supply raw bytes through getBodyStream. Every field is public and mutable, with plain accessors
 * and no synchronization.
 */
package app.core.http;

import com.seldelor.open.sdk.network.NetworkResultListener;

import java.util.HashMap;

public abstract class BaseRequest2 {
    public int cmdId;
    public NetworkResultListener listener;
    public Object tag;
    public String url;
    public int timeout = 30000;
    public String token = "";
    public HashMap<String, String> mHead = new HashMap<String, String>();
    // 1002: JSON body, 1003: form-encoded body, 1004: multipart upload
    public int contentType = 1002;
    public String requestMethod = "POST";

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setCmdId(int cmidId){
        this.cmdId=cmidId;
    }

    public int getCmdId(){
        return cmdId;
    }

    public void setContentType(int type){
        contentType=type;
    }

    public int getContentType(){
        return contentType;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }
    public String getRequestMethod() {

        return requestMethod;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Null keys or values are ignored. Both are trimmed, so " Accept " and "Accept" name the same
     * header, and the later value replaces the earlier one.
     */
    public void addHeadProperties(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        mHead.put(key.trim(), value.trim());
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this request's headers.
     */
    public HashMap<String, String> getHeadProperties() {
        return mHead;
    }

    public abstract String getParamBody();

    /**
     * Defaults to null, meaning no raw body.
     */
    public byte[] getBodyStream() {
        return null;
    }

    /**
     * Holds one listener; registering again replaces the previous one.
     */
    public void registerResultListener(NetworkResultListener l) {
        listener = l;
    }

    public NetworkResultListener getResultListener() {
        return listener;
    }

}
