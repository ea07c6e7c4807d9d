package com.seldelor.open.sdk.network;

import com.seldelor.open.sdk.parser.Response;
import com.seldelor.open.sdk.request.RequestTask;

/**
 * 网络数据发送结果监听器：此接口是界面层与网络沟通的数据接口，任何发送数据都必须实现此接口获取数据及状态。
 * 
 * 1. UI可以通过onNetwork(Response response, RequestTask request)函数在界面进行数据处理
 * 2. 网络连接器可以通过checkNetworkState()函数，实时判断网络状态
 * 3. 出错处理可以通过onError(int code, RequestTask request)函数实行相应处理。
 */
public interface NetworkResultListener {
    
    /**
     * 网络数据获取处理
     * 
     * @param response 网络数据返回的可识别数据
     * @param request 数据请求对象
     */
    public void onNetwork(Response response, RequestTask request);
    
    /**
     * 网络异常处理
     * 
     * @param code 命令ID
     * @param request 数据请求对象
     */
    public void onError(int code, RequestTask request);

    /**
     * 网络状态检测回调函数
     */
    public boolean checkNetworkState();
}
