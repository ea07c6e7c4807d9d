package com.seldelor.open.sdk.parser;

import com.seldelor.open.sdk.request.RequestTask;

/**
 * 服务器响应数据包
 */
public abstract class Response {
    
    /**动作命令id*/
    public int cmdId;
    /**请求状态*/
    public int statusCode;
    /**消息*/
    public String msg;
    /**消息体*/
    public String content;
    /**附带的标记对象*/
    public Object tag;
    
    /**
     * 构造函数
     */
    public Response() {
        cmdId = -1;
        statusCode = 0;
        msg = "";
        content = "";
    }
    
    /**
     * 解析数据
     * 
     * @param data 接收的数据
     * @param task 请求的数据包
     */
    public abstract void parseBody(byte[] data, RequestTask task);
    
    /**
     * 释放资源，默认不做任何处理
     */
    public void releasedResource() {}
    
    /**
     * 获取命令ID
     */
    public int getCmdId() {
        return cmdId;
    }
    
    /**
     * 请求交互状态
     */
    public int getStatusCode() {
        return statusCode;
    }
    
    /**
     * 获取服务器提示消息
     */
    public String getMsg() {
        return msg;
    }
    
    /**
     * 设置命令ID
     * 
     * @param cmdId 命令ID
     */
    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * 设置请求状态
     * 
     * @param statusCode 请求状态
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    
    /**
     * 设置服务器消息
     * 
     * @param msg 服务器交互消息
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    /**
     * 获取数据标记
     * 
     * @return 具体由应用层实现
     */
    public Object getTag() {
        return tag;
    }
    
    /**
     * 设置数据标记
     * 
     * @param value
     */
    public void setTag(Object value) {
        this.tag = value;
    }
}
