/*
 * Builds and sends signed requests to a cloud API. Each public request method creates a
 * RequestTask, sets its URL to the host constant plus appId plus an endpoint path, adds its
 * parameters, and passes it to sendRequest with a command ID from CommonConst. sendRequest
 * attaches the shared response parser, adds the command as a cmd parameter, and adds signature,
 * nonceStr, pkg and version headers before handing the task to RequestSender. signatureAction
 * stores a fresh nonceStr in a field, and sendRequest reads that field right afterwards, so the
 * signature must be computed before the nonceStr header is added.
 */
package com.seldelor.open.sdk;

import app.core.ResultStatusParser;
import app.net.request.RequestSender;
import app.net.response.ResponseParser;
import app.util.HashUtil;
import app.util.TextUtils2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.seldelor.open.sdk.network.NetworkResultListener;
import com.seldelor.open.sdk.request.RequestTask;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * API接口管理
 */
public class ApiManager extends RequestSender {
	
	/**后台接口地址*/
    public static final String APP_SERVER_HOST = "https://cloud.example/api/cloud/";	
	
	/**单例实例*/
	public static ApiManager instance;
	
	/**Android运行环境*/
	public Context mContext;
	/**
	 * Response parser shared by every task this manager sends. init creates it once as a
	 * ResultStatusParser, and sendRequest sets it on each task.
	 */
	public ResponseParser parse;
    
    /**接口鉴权参数*/
    public String appId;
    /**
     * In this class security is not added to a request as a parameter or header. It only enters
     * the string that signatureAction hashes.
     */
    public String security;
    public String token;
    
    /**网络请求随机串(当前时间戳)*/
    public String nonceStr;
	
	/**
	 * 获取网络控制器实例
	 * 
	 * @param context 运行环境
	 * @param appId 应用ID
	 * @param security 应用密钥
	 * @param token 访问令牌
	 * @return ApiManager实例
	 */
	public synchronized static ApiManager createInstance(Context context, String appId, String security, String token) {
	    // Only the first call constructs an instance, and later calls return it and ignore their
	    // own context and credentials. signatureAction reads the token field on every request, so
	    // a new token has to be assigned to that field on the existing instance.
	    if(ApiManager.instance == null) {
	        ApiManager.instance = new ApiManager(context, appId, security, token);
	    }
	    return ApiManager.instance;
	}
	
	/**
	 * 构造方法
	 * 
	 * @param context 运行环境
	 * @param appId 应用ID
	 * @param security 应用密钥
	 * @param token 访问令牌
	 */
	public ApiManager(Context context, String appId, String security, String token) {
	    mContext = context;
	    
	    this.appId = appId;
	    this.security = security;
	    this.token = token;
	    // Runs after the fields are set so that the parser exists before any request is sent.
	    init();
	}
	
	/**
	 * Returns the running app's own package name, read through PackageManager. If the lookup
	 * throws, the stack trace is printed and null is returned.
	 */
	private String getUsePackage(){
	    String package_name = null;
	    try {
	        PackageInfo info = mContext.getPackageManager(). getPackageInfo(mContext.getPackageName(), 0); 
	        package_name = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return package_name;
	}
	
	private void init() {
	    // Creates a parser only when none is set, so calling init again keeps the existing one.
	    if(parse == null) {
	        parse = new ResultStatusParser();
	    }
	}
	
	/**
	 * 以当前时间戳作为nonceStr，并对appId、security、token及nonceStr计算签名
	 */
	private String signatureAction() {
	    // The nonce is the current time in milliseconds as a decimal string, so 12345 becomes
	    // "12345". Two calls in the same millisecond get the same value.
	    nonceStr = System. currentTimeMillis() + "";
	    // Plain concatenation with no separators: appId "a", security "s", token "t" and nonce "5"
	    // give "ast5" for HashUtil.md5. A null field is concatenated as the text "null".
	    String p = appId + security + token + nonceStr;
	    String mStr = HashUtil.md5(p);
        return mStr;
	}
	
    /**
     * 1010: Request_Get_Symbols_AI：获取多个股票的AI智能买点
     * 
     * @param list 股票代码列表
     * @param resultListener
     */
    public void requestGetSymbolsAI(ArrayList<String> list, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/ai/signal_symbols/request.json");
        try {
            // symbols goes out as a JSON array in list order and is empty if list is empty. A null
            // list makes the loop throw, the exception is caught and printed, and the request is
            // still sent without symbols.
            JSONArray array = new JSONArray();
            for(String item: list) {
                array.put(item);
            }
            task.addParams("symbols", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(task, CommonConst.Request_Get_Symbols_AI, false, resultListener);
    }
	
	/**
	 * 1020: Request_Get_Symbol_AI：获取单个股票的AI智能买点
	 * 
     * @param symbol 股票代码
     * @param resultListener
     */
    public void requestGetSymbolAI(String symbol, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/ai/signal_get/request.json");
        // addParams drops null values, so a null symbol sends the request with no symbol
        // parameter.
        task.addParams("symbol", symbol);
        sendRequest(task, CommonConst.Request_Get_Symbols_AI_By_Date, false, resultListener);
    }
    
    /**
     * 1030: Request_Get_Rank_AI：获取AI智能买点排行榜列表
     * 
     * @param index 第几页
     * @param pageSize 每页显示的记录数量
     * @param flag 排序标记
     * @param resultListener
     */
    public void requestGetRankAI(int index, int pageSize, int flag, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/ai/signal_rank/request.json");
        // int arguments are boxed and never null, so index, pageSize and flag are always sent, for
        // example 2, 20 and 0.
        task.addParams("index", index);
        task.addParams("pageSize", pageSize);
        task.addParams("flag", flag);
        sendRequest(task, CommonConst.Request_Get_Rank_AI, false, resultListener);
    }

    /**
     * 1040: Request_Get_Symbol_List：按时间及市场获取股票列表，空参数不发送
     * 
     * @param market 市场
     * @param date 日期
     * @param index 页码
     * @param resultListener
     */
    public void requestGetSymbolList(String market, String date, String index, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/symbol/get_basic/request.json");
        // Each filter is added only when TextUtils2.isEmpty rejects it, so any combination of
        // market, date and index may be sent, including none.
        if(!TextUtils2.isEmpty(market)) task.addParams("market", market);
        if(!TextUtils2.isEmpty(date)) task.addParams("date", date);
        if(!TextUtils2.isEmpty(index)) task.addParams("index", index);
        sendRequest(task, CommonConst.Request_Get_Symbol_List, false, resultListener);
    }
	
    /**
     * 1050: Request_Get_Realtime_Kline：实时日K获取
     * 
     * @param symbol 股票代码
     * @param offset 偏移天数
     * @param date 过滤日期，为空时不发送
     * @param resultListener
     */
    public void requestGetRealtimeKline(String symbol, int offset, String date, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/ticket/day/request.json");
        task.addParams("symbol", symbol);
        // offset is always sent, and date only when it is non-empty.
        task.addParams("offset", offset);
        if(!TextUtils2.isEmpty(date)) task.addParams("date", date);
        sendRequest(task, CommonConst.Request_Get_Realtime_Kline, false, resultListener);
    }

    /**
     * 1060: Request_Get_Robot_List：获取机器人列表，userId固定为"0"
     * 
     * @param resultListener
     */
    public void requestGetRobotList(NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/list/request.json");
        // userId is always the string "0", and no caller value is sent.
        task.addParams("userId", "0");
        sendRequest(task, CommonConst.Request_Get_Robot_List, false, resultListener);
    }

    /**
     * 1070: Request_Get_Robot_Hold：机器人对应的股票持仓
     * 
     * @param robotId 机器人ID
     * @param resultListener
     */
    public void requestGetRobotHoldStock(String robotId, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/stocks/request.json");
        task.addParams("robotId", robotId);
        sendRequest(task, CommonConst.Request_Get_Robot_Hold, false, resultListener);
    }
    
    
    
    
    /**
     * 1080: Request_Get_Robot_History：机器人历史记录
     * 
     * @param robotId 机器人ID
     * @param type 历史类型
     * @param index 第几页
     * @param pageSize 每页显示的记录数
     * @param resultListener
     */
    public void requestGetRobotHistory(String robotId, int type, int index, int pageSize, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/history/request.json");
        // robotId is dropped if null, while type, index and pageSize are always sent.
        task.addParams("robotId", robotId);
        task.addParams("type", type);
        task.addParams("index", index);
        task.addParams("pageSize", pageSize);
        sendRequest(task, CommonConst.Request_Get_Robot_History, false, resultListener);
    }
    
    
    /**
     * 1090: Request_Get_Robot_Next_BS：获取机器人下一步的卖点或买点
     * 
     * @param robotId 机器人ID
     * @param resultListener
     */
    public void requestGetRobotNextBS(String robotId, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/tip/request.json");
        task.addParams("robotId", robotId);
        sendRequest(task, CommonConst.Request_Get_Robot_Next_BS, false, resultListener);
    }
    
    
    /**
     * 1100: Request_Get_Robot_Info：获取机器人信息
     * 
     * @param robotId 机器人ID
     * @param resultListener
     */
    public void requestGetRobotInfo(String robotId, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/get/request.json");
        task.addParams("robotId", robotId);
        sendRequest(task, CommonConst.Request_Get_Robot_Info, false, resultListener);
    }
    
    /**
     * 1110: Request_Get_Robot_Finance：机器人收益率
     * 
     * @param robotId 机器人ID
     * @param resultListener
     */
    public void requestGetRobotFinance(String robotId, NetworkResultListener resultListener) {
        RequestTask task = new RequestTask();
        task.setUrl(APP_SERVER_HOST + appId + "/robot/profit/request.json");
        task.addParams("robotId", robotId);
        sendRequest(task, CommonConst.Request_Get_Robot_Finance, false, resultListener);
    }
    
    
	/**
	 * 所有数据发送接口函数，附加命令、签名及包名等信息
	 * 
	 * @param task 请求任务
	 * @param cmd 命令ID
	 * @param showProgress 是否显示进度
	 * @param resultListener 对于发送结果响应的监听器
	 */
	@Override
	public void sendRequest(RequestTask task, int cmd, boolean showProgress, NetworkResultListener resultListener) {
	    // Replaces any parser the caller set on the task with the shared one.
	    task.setResponseParser(parse);
	    // The command travels both as the cmd body parameter (1040 as "1040") and as the cmd
	    // argument to RequestSender.
	    task.addParams("cmd", String.valueOf(cmd));
	    // signatureAction sets nonceStr as a side effect, so this line must come before the
	    // nonceStr header. Otherwise the header would carry the previous request's value, or null
	    // on the first request.
	    task.addHeadProperties("signature", signatureAction());
	    task.addHeadProperties("nonceStr", nonceStr);
	    task.addHeadProperties("pkg", getUsePackage());
	    task.addHeadProperties("version", "100003");
		super.sendRequest(task, cmd, showProgress, resultListener);
	}
}
