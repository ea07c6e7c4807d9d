/*
 * Singleton that fetches news, announcement and research-report lists over HTTP and turns the JSON
 * replies into response objects. Every method follows one path. It joins the request's stock codes
 * and builds a query URL from cid or stock codes plus page, num, apiversion and terminaltype. It
 * then gets the body through HttpUtil.get, logs it and parses it. The two channel methods parse
 * with ProtocolParser and the three stock methods with Gson. An exception thrown while parsing is
 * replaced by a fresh response with result -1 and a parse-failure message.
 */
package com.braririx.ncm.datamanager;

import android.util.Log;

import com.google.gson.Gson;
import com.braririx.ncm.Util.HttpUtil;
import com.braririx.ncm.Util.JYBLog;
import com.braririx.ncm.Util.http.UrlBuilder;

public class DataManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no lock and hands out this one
     * instance.
     */
    private static DataManager mManager = new DataManager();
    private static final String TAG = "DataManager";

    private DataManager() {
    }

    public static DataManager getInstance() {
        return mManager;
    }

    /**
     * Requests one page of a channel's news. With isPortfolio set, each stock code loses its first
     * character and is joined with a trailing comma; for example, x600000 and y000001 give
     * stockcode=600000,000001, on the URL. Otherwise no stockcode parameter is sent.
     */
    public RespondGetChannnelNewsList getChannnelNewsList(RequestGetChannnelNewsList request) {
        Log.e("TAG", "获取频道新闻列表  :" + request.cid);
        String url = "";
        if (request.isPortfolio) {
            String stockCodes = "";
            for (int i = 0; i < request.stockcodes.size(); i++) {
                // substring(1) throws on an empty code, and this loop runs outside the try, so
                // that exception reaches the caller.
                stockCodes += request.stockcodes.get(i).substring(1);
                Log.e("TAG", "获取频道新闻列表 stockCodes  :" + request.stockcodes.get(i).substring(1));
                stockCodes += ",";
            }
            url = String.format("https://news.example/getChannelNewsList?cid=%s&page=%s&num=%s&apiversion=%s&terminaltype=%s&stockcode=%s", request.cid, request.page, request.num, request.apiversion, request.terminaltype, stockCodes);
        } else
            url = String.format("https://news.example/getChannelNewsList?cid=%s&page=%s&num=%s&apiversion=%s&terminaltype=%s", request.cid, request.page, request.num, request.apiversion, request.terminaltype);
        // Only parsing is guarded below; nothing thrown by HttpUtil.get is caught in this method.
        String jsonString = HttpUtil.get(url);
        JYBLog.d(TAG, jsonString);
        RespondGetChannnelNewsList respond = null;
        // Any exception from the parser becomes an empty response with result -1 and a message
        // saying data parsing failed, so callers check result instead of catching.
        try {
            respond = ProtocolParser.parseChannnelNewsList(jsonString);
        } catch (Exception e) {
            respond = new RespondGetChannnelNewsList();
            respond.setResult(-1);
            respond.setMsg("数据解析失败");
        }
        return respond;
    }

    /**
     * Same flow as getChannnelNewsList, against the notice host, reading the request through
     * getters; the portfolio branch trims and joins codes the same way, without the per-code log.
     */
    public RespondGetNoticNewsList getNoticNewsList(RequestGetNoticNewsList request) {
        Log.e("TAG", "获取公告新闻列表  :" + request.cid);
        String url = "";
        if (request.isPortfolio()) {
            String stockCodes = "";
            for (int i = 0; i < request.getStockcodes().size(); i++) {
                stockCodes += request.getStockcodes().get(i).substring(1);
                stockCodes += ",";
            }
            url = String.format("http://notice.example/getChannelNoticList?cid=%s&page=%s&num=%s&apiversion=%s&terminaltype=%s&stockcode=%s", request.getCid(), request.getPage(), request.getNum(), request.apiversion, request.terminaltype, stockCodes);

        } else
            url = String.format("http://notice.example/getChannelNoticList?cid=%s&page=%s&num=%s&apiversion=%s&terminaltype=%s", request.getCid(), request.getPage(), request.getNum(), request.apiversion, request.terminaltype);
        JYBLog.e("获取公告新闻url %@", url);
        String jsonString = HttpUtil.get(url);
        JYBLog.e("获获取公告新闻 结果%@", jsonString);
        RespondGetNoticNewsList respond = null;
        try {
            respond = ProtocolParser.parseNoticNewsList(jsonString);
        } catch (Exception e) {
            respond = new RespondGetNoticNewsList();
            respond.setResult(-1);
            respond.setMsg("数据解析失败");
        }
        return respond;
    }

    /**
     * Builds the stock news query with UrlBuilder instead of String.format. Stock codes are always
     * sent, trimmed and comma-joined as in the channel methods, and an empty list leaves
     * stockCodes as an empty string.
     */
    public RespondGetStockNewsList getStockNewsList(RequestGetStockNewsList request) {
        String url = "";
        String stockCodes = "";
        for (int i = 0; i < request.getStockCodes().size(); i++) {
            stockCodes += request.getStockCodes().get(i).substring(1);
            stockCodes += ",";
        }
        url = new UrlBuilder().
                setHost("https://news.example").
                setPath("/getStockNewsList").
                append("stockcode", stockCodes).
                append("page", request.getPage()).
                append("num", request.getNum()).
                append("apiversion", request.apiversion).
                append("terminaltype", request.terminaltype).
                build();
        JYBLog.e("获取个股新闻url %@", url);
        String jsonString = HttpUtil.get(url);
        JYBLog.e("获取个股新闻 结果%@", jsonString);
        RespondGetStockNewsList respond = null;
        try {
            // Gson maps the reply straight onto the response class; for a null or empty body it
            // returns null instead of throwing, and that null is what the caller gets.
            respond = new Gson().fromJson(jsonString, RespondGetStockNewsList.class);
        } catch (Exception e) {
            respond = new RespondGetStockNewsList();
            respond.setResult(-1);
            respond.setMsg("数据解析失败");
        }
        return respond;
    }

    /**
     * Same steps as getStockNewsList, but against the notice host's getStockNoticList path and
     * parsed into RespondGetStockNoticList.
     */
    public RespondGetStockNoticList getStockNoticList(RequestGetStockNoticList request) {
        String url = "";

        String stockCodes = "";
        for (int i = 0; i < request.getStockCodes().size(); i++) {
            stockCodes += request.getStockCodes().get(i).substring(1);
            stockCodes += ",";
        }
        url = new UrlBuilder().
                setHost("http://notice.example").
                setPath("/getStockNoticList").
                append("stockcode", stockCodes).
                append("page", request.getPage()).
                append("num", request.getNum()).
                append("apiversion", request.apiversion).
                append("terminaltype", request.terminaltype).
                build();
        JYBLog.e("获取个股公告url %@", url);
        String jsonString = HttpUtil.get(url);
        JYBLog.e("获取个股公告 结果%@", jsonString);
        RespondGetStockNoticList respond = null;
        try {
            respond = new Gson().fromJson(jsonString, RespondGetStockNoticList.class);
        } catch (Exception e) {
            respond = new RespondGetStockNoticList();
            respond.setResult(-1);
            respond.setMsg("数据解析失败");
        }
        return respond;
    }

    /**
     * Same steps again for research reports, sent to getStockYanBaoList on the notice host; the
     * Gson null case of getStockNewsList applies here too.
     */
    public RespondGetStockYanBaoList getStockYanBaoList(RequestGetStockYanBaoList requst) {
        String url = "";
        String stockCodes = "";
        for (int i = 0; i < requst.getStockCodes().size(); i++) {
            stockCodes += requst.getStockCodes().get(i).substring(1);
            stockCodes += ",";
        }
        url = new UrlBuilder().
                setHost("http://notice.example").
                setPath("/getStockYanBaoList").
                append("stockcode", stockCodes).
                append("page", requst.getPage()).
                append("num", requst.getNum()).
                append("apiversion", requst.apiversion).
                append("terminaltype", requst.terminaltype).
                build();
        JYBLog.e("获取个股研报url %@", url);
        String jsonString = HttpUtil.get(url);
        JYBLog.e("获取个股研报url 结果%@", jsonString);
        RespondGetStockYanBaoList respond = null;
        try {
            respond = new Gson().fromJson(jsonString, RespondGetStockYanBaoList.class);
        } catch (Exception e) {
            respond = new RespondGetStockYanBaoList();
            respond.setResult(-1);
            respond.setMsg("数据解析失败");
        }
        return respond;
    }

}
