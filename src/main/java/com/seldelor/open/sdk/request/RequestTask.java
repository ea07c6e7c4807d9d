/*
 * Holds one HTTP request's parameters, response parser, progress flag, upload attachment and body
 * text for BaseRequest2. addParams collects parameters in a map, and getParamBody turns them into
 * the body according to getContentType. Type 1002 gives a JSON object and 1001 a URL-encoded
 * key=value string, each overwriting content. For any other type, the text given to setContent is
 * returned, or the initial empty string if none was set.
 */
package com.seldelor.open.sdk.request;

import app.core.http.Attachment;
import app.core.http.BaseRequest2;
import app.net.response.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 网络请求任务，保存请求参数、响应解析器及上传附件
 */
public class RequestTask extends BaseRequest2 {
    
    /**
     * addParams trims keys, so " a " and "a" share one entry and the later value wins. HashMap
     * order is unspecified, so body parameters need not follow insertion order.
     */
    public HashMap<String, Object> mParams;
    
    public ResponseParser mParser;
    
    /**是否需要显示一个进度条*/
    public boolean mProgress;
    
    public Attachment attachEl;
    
    public String content;
    
    /**
     * 构造函数
     */
    public RequestTask() {
        mParams = new HashMap<String, Object>();
        content = "";
    }
    
    /**
     * Values are put as they are, so a JSONArray parameter nests as an array. Any exception yields
     * an empty body.
     */
    private String getJsonStr() {
        try {
            JSONObject jsonObj = new JSONObject();
            Iterator<Entry<String, Object>> iter = mParams.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, Object> item = iter.next();
                jsonObj.put(item.getKey(), item.getValue());
            }
            return jsonObj.toString();
        } catch (Exception e) {} 
        return "";
    }
    
    private static String encode(Object s) {
        try {
            // Keys and values go through String.valueOf and UTF-8 form encoding, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }
    
    private String getKeyValueStr() {
        String param = "";
        Iterator<Entry<String, Object>> iter = mParams.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, Object> item = iter.next();
            param += "&" + encode(item.getKey()) + "=" + encode(item.getValue());
        }
        // Every pair is prefixed with &, so the first character is cut: {index=1} builds
        // "&index=1" and returns "index=1". An empty map returns an empty string.
        if (param.length() > 1) {
            return param.substring(1);
        } 
        return "";
        
    }

    /**
     * 添加请求参数，值为null时忽略
     * 
     * @param key 参数名
     * @param value 参数值
     */
    public void addParams(String key, Object value) {
        // Null values are skipped rather than stored, and a null key throws NullPointerException
        // from trim.
        if(value == null) return;
        mParams.put(key.trim(), value);
    }
    
    /**
     * 部署解析器
     * 
     * @param parser ResponseParser对象
     */
    public void setResponseParser(ResponseParser parser) {
        mParser = parser;
    }
    
    public ResponseParser getResponseParser() {
        return mParser;
    }

    /**
     * 需要显示一个进度
     * 
     * @return
     */
    public boolean isShowProgress() {
        return mProgress;
    }

    /**
     * 显示一个进度条
     * 
     * @param mProgress
     */
    public void showProgress(boolean mProgress) {
        this.mProgress = mProgress;
    }

    /**
     * 获取需要上传的附件
     * 
     * @return
     */
    public Attachment getAttach() {
        return attachEl;
    }

    /**
     * 设置上传附件
     * 
     * @param attachEl
     */
    public void setAttach(Attachment attachEl) {
        this.attachEl = attachEl;
    }
    
    /**
     * 设置内容
     * 
     * @param data
     */
    public void setContent(String data) {
        this.content = data;
    }
    
    /**
     * 发送数据包
     * 
     * 根据ContentType类型生成请求体字符串
     */
    @Override
    public String getParamBody() {
        // JSON格式
        if(getContentType() == 1002) {
            content = getJsonStr();
        // key1=value1&key2=value2格式
        } else if(getContentType() == 1001) {
            content = getKeyValueStr();
        }
        return content;
    }
}
