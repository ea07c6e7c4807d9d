/*
 * Singleton that runs the three simulated-trading queries. Each method builds a URL from the main
 * server host, a fixed path and its request object's fields, fetches the body with JHttp, and
 * hands it to the shared TradeServiceParser. An HttpException becomes an empty response carrying
 * the exception's code and message, and a JSONException becomes one with result -999, so callers
 * check result and msg instead of catching. Other exceptions still propagate to the caller.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.HttpException;
import com.braririx.ncm.Util.http.JHttp;
import com.braririx.ncm.Util.http.UrlBuilder;
import com.braririx.ncm.comm.ServerManager;

import org.json.JSONException;

/**
 * 模拟交易Service
 */
public class TradeServiceImpl {

    private ServerManager mServerManager = ServerManager.getInstance();

    // 数据解析模块
    private TradeServiceParser parser = new TradeServiceParser();

    /**
     * Created at class load, so getInstance needs no locking and all callers share one parser.
     */
    private static TradeServiceImpl mImpl = new TradeServiceImpl();

    /**
     * Private so mImpl stays the only instance.
     */
    private TradeServiceImpl() {

    }

    public static TradeServiceImpl getInstance() {
        return mImpl;
    }

    public static final String TAG = "TradeServiceImpl";

    /**
     * 模拟交易账户信息
     *
     * @param param
     * @see {@link ResTradeAccount}
     * @return
     */
    public ResTradeAccount getTradeAccountInfo(ReqTradeAccount param) {

        ResTradeAccount info = null;
        // With a default request the agent parameter is "2"; the request object itself is appended
        // after it.
        String url = new UrlBuilder().setHost(ServerManager.getMainServer()).setPath("/getIAAccountList")
                .append("agent", param.mAgent)
                .append(param)
                .build();
        JYBLog.e(TAG, "模拟交易账户信息@url:" + url);
        try {
            String content = JHttp.getString(url);
            JYBLog.e(TAG, "模拟交易账户信息@结果:" + content);
            // A reply that parses but carries a result other than 1 is not an exception; it comes
            // back with the server's code and msg.
            info = parser.parseTradeAccount(content);

        } catch (HttpException e) {
            JYBLog.e(TAG, "模拟交易账户信息结果获取异常");
            e.printStackTrace();
            info = new ResTradeAccount();
            // Copying the HTTP error into result and msg lets callers handle transport and server
            // failures through the same two fields.
            info.result = e.mErrorCode;
            info.msg = e.mErrorMsg;

        } catch (JSONException e) {
            JYBLog.e(TAG, "模拟交易账户信息结果解析异常");
            e.printStackTrace();
            info = new ResTradeAccount();
            // -999 flags an unparseable body; the parser itself only stores codes read from the
            // reply.
            info.result = -999;
            info.msg = "模拟交易账户信息数据解析错误";
        }

        // Every path that reaches here has assigned info, so the return value is never null.
        return info;
    }

    /**
     * 模拟交易持仓信息
     *
     * @param param
     * @see {@link ResStockHolding}
     * @return
     */
    public ResStockHolding getStockHolding(ReqStockHolding param) {

        ResStockHolding info = null;
        // page and num are turned into strings by concatenation; the defaults send page "1" and
        // num "10".
        String url = new UrlBuilder().setHost(ServerManager.getMainServer()).setPath("/getAccountHolding")
                .append("accid", param.mAccId)
                .append("page", "" + param.mPage)
                .append("num", "" + param.mNum)
                .append(param)
                .build();
        JYBLog.e(TAG, "模拟交易持仓信息@url:" + url);
        try {
            String content = JHttp.getString(url);
            JYBLog.e(TAG, "模拟交易持仓信息@结果:" + content);
            info = parser.parseStockHolding(content);

        } catch (HttpException e) {
            JYBLog.e(TAG, "模拟交易持仓信息结果获取异常");
            e.printStackTrace();
            info = new ResStockHolding();
            info.result = e.mErrorCode;
            info.msg = e.mErrorMsg;

        } catch (JSONException e) {
            JYBLog.e(TAG, "模拟交易持仓信息结果解析异常");
            e.printStackTrace();
            info = new ResStockHolding();
            info.result = -999;
            info.msg = "模拟交易持仓信息数据解析错误";
        }

        return info;
    }

    /**
     * 模拟交易历史成交信息
     *
     * @param param
     * @see {@link ResStockTradeHistory}
     * @return
     */
    public ResStockTradeHistory getStockTradeHistory(ReqStockTradeHistory param) {

        ResStockTradeHistory info = null;
        // Same flow as getStockHolding, against the deal endpoint and parsed into deal records.
        String url = new UrlBuilder().setHost(ServerManager.getMainServer()).setPath("/getAccountDeal")
                .append("accid", param.mAccId)
                .append("page", "" + param.mPage)
                .append("num", "" + param.mNum)
                .append(param)
                .build();
        JYBLog.e(TAG, "模拟交易成交记录信息@url:" + url);
        try {
            String content = JHttp.getString(url);
            JYBLog.e(TAG, "模拟交易成交记录信息@结果:" + content);
            info = parser.parseStockTradeHistory(content);

        } catch (HttpException e) {
            JYBLog.e(TAG, "模拟交易成交记录信息结果获取异常");
            e.printStackTrace();
            info = new ResStockTradeHistory();
            info.result = e.mErrorCode;
            info.msg = e.mErrorMsg;

        } catch (JSONException e) {
            JYBLog.e(TAG, "模拟交易成交记录信息结果解析异常");
            e.printStackTrace();
            info = new ResStockTradeHistory();
            info.result = -999;
            info.msg = "模拟交易成交记录信息数据解析错误";
        }

        return info;
    }

}
