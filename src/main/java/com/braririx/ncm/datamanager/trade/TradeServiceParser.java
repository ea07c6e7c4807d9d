/*
 * Turns JSON reply text from the three simulated-trading queries into response objects. Each
 * method follows the same order: parse the body, copy the result code, return early with msg when
 * that code is not 1, then walk data.list and map each object entry field by field into a new item
 * appended to mList. The two paged replies also take page and isendpage from the top level. Absent
 * containers or entries are skipped rather than reported, so success can come with an empty list,
 * and a body that is not a JSON object surfaces as JSONException.
 */
package com.braririx.ncm.datamanager.trade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeServiceParser {
	
	/**
	 * 模拟交易账户信息
	 * @param resultData
	 * @return
	 * @throws JSONException 
	 */
	public ResTradeAccount parseTradeAccount(String resultData) throws JSONException {
		// Created up front so the failure branch below can return it holding just the code and
		// message.
		ResTradeAccount result = new ResTradeAccount();
        // Throws JSONException if the body is not JSON object text.
        JSONObject jObj = new JSONObject(resultData);

        // optInt gives 0 when "result" is missing, so such a reply takes the failure branch, with
        // an empty msg if msg is also absent.
        int flag = jObj.optInt("result");
        result.result = flag;
        if (flag != 1) {// 失败
                result.result = flag;
                result.msg = jObj.optString("msg");
                return result;
        }
         
        // A missing data object or list is not an error: the reply is returned as success with an
        // empty mList.
        JSONObject dataJson = jObj.optJSONObject("data") ;
        if (dataJson != null) {
        	JSONArray jarr = dataJson.optJSONArray("list") ;
        	if (jarr != null) {
        		for (int i = 0 ; i < jarr.length() ; ++i) {
            		// Entries that are not objects are skipped, so mList can be shorter than the
            		// array; for example [{...}, 5] yields one account.
            		JSONObject oItem = jarr.optJSONObject(i);
            		if (oItem != null ) {
            			TradeAccount item = new TradeAccount()	;
            			//解析数据结果
            			item.acc_id = oItem.optLong("acc_id") ;
            			// optDouble returns NaN for an absent or non-numeric key, and the float
            			// cast keeps NaN, so these fields are not zero by default.
            			item.mAvailableFund  = (float) oItem.optDouble("available_fund");
            			item.mName 			= oItem.optString("name");
            			item.mFrozenFund 	 = (float) oItem.optDouble("frozen_fund");
            			item.mMarketValue = (float) oItem.optDouble("market_value");
            			item.mTotalFund = (float) oItem.optDouble("total_fund") ;
            			item.mInitFund 	= (float) oItem.optDouble("initfund") ;
            			item.mChargeFund= (float) oItem.optDouble("charge_fund") ;
            			item.mTotalBuy      = (float) oItem.optDouble("total_buy");
            			item.mTotalSell 	= (float) oItem.optDouble("total_sell") ;
            			item.mHoldingRate = (float) oItem.optDouble("holding_rate");
            			item.mTotalProfit = (float) oItem.optDouble("total_profit");
            			item.mTotalProfitRate = (float) oItem.optDouble("total_profitrate");
            			result.mList.add(item) ;
            		}
                }
        	}
        }
		return result;
	}
	
	/**
	 * 模拟交易持仓信息
	 * @param resultData
	 * @return
	 * @throws JSONException 
	 */
	public ResStockHolding parseStockHolding(String resultData) throws JSONException {
		ResStockHolding result = new ResStockHolding();
        JSONObject jObj = new JSONObject(resultData);

        int flag = jObj.optInt("result");
        result.result = flag;
        if (flag != 1) {// 失败
                result.result = flag;
                result.msg = jObj.optString("msg");
                return result;
        }
         
        JSONObject dataJson = jObj.optJSONObject("data") ;
        if (dataJson != null) {
        	// page and isendpage are read from the top-level object, not from data; for example
        	// {"result":1,"page":2,"isendpage":1,"data":{...}} gives mPage 2 and mIsEndPage 1. A
        	// missing page gives 0, overwriting the default 1.
        	result.mPage= jObj.optInt("page");
        	result.mIsEndPage= jObj.optInt("isendpage");
        	JSONArray jarr = dataJson.optJSONArray("list") ;
        	if (jarr != null) {
        		for (int i = 0 ; i < jarr.length() ; ++i) {
            		JSONObject oItem = jarr.optJSONObject(i);
            		if (oItem != null ) {
            			StockHolding item = new StockHolding()	;
            			//解析数据结果
            			item.mAccId 			= oItem.optLong("acc_id") ;
            			item.mStockCode 		= oItem.optString("stockcode");
            			item.mStockName 		= oItem.optString("stockname");
            			item.mSecUnicode 		= oItem.optString("sec_unicode");
            			item.mMarketCode = oItem.optString("marketcode");
            			item.mQtyOnHold = (float) oItem.optDouble("qtyonhold");
            			item.mFrozenQty       = (float) oItem.optDouble("frozenqty");
            			item.mAvgPrice       = (float) oItem.optDouble("avgprice");
            			item.mCurPrice       = (float) oItem.optDouble("curprice");
            			item.mTotalBuy = (float) oItem.optDouble("totalbuy");
            			item.mTotalBuyAmount   = (float) oItem.optDouble("totalbuy_amount");
            			item.mTotalSell= (float) oItem.optDouble("totalsell") ;
            			item.mTotalSellAmount 	= (float) oItem.optDouble("totalsell_amount") ;
            			item.mNowPrice 	= (float) oItem.optDouble("nowprice") ;
            			item.mMarketValue = (float) oItem.optDouble("marketvalue");
            			item.mProfit = (float) oItem.optDouble("profit");
            			item.mProfitRate = (float) oItem.optDouble("profitrate");
            			item.mRN = (float) oItem.optDouble("rn");
            			result.mList.add(item) ;
            		}
                }
        	}
        }
		return result;
	}
	
	/**
	 * 模拟交易历史成交信息
	 * @param resultData
	 * @return
	 * @throws JSONException 
	 */
	public ResStockTradeHistory parseStockTradeHistory(String resultData) throws JSONException {
		ResStockTradeHistory result = new ResStockTradeHistory();
        JSONObject jObj = new JSONObject(resultData);

        int flag = jObj.optInt("result");
        result.result = flag;
        if (flag != 1) {// 失败
                result.result = flag;
                result.msg = jObj.optString("msg");
                return result;
        }
         
        JSONObject dataJson = jObj.optJSONObject("data") ;
        if (dataJson != null) {
        	// Same top-level paging read as parseStockHolding, again only when data is present.
        	result.mPage= jObj.optInt("page");
        	result.mIsEndPage= jObj.optInt("isendpage");
        	JSONArray jarr = dataJson.optJSONArray("list") ;
        	if (jarr != null) {
        		for (int i = 0 ; i < jarr.length() ; ++i) {
            		JSONObject oItem = jarr.optJSONObject(i);
            		if (oItem != null ) {
            			StockTradeHistory item = new StockTradeHistory()	;
            			//解析数据结果
            			item.mAccId 			= oItem.optString("acc_id") ;
            			item.mStockCode 		= oItem.optString("stockcode");
            			item.mStockName 		= oItem.optString("stockname");
            			// optInt gives 0 when direct is missing, matching the field default.
            			item.mDirect = oItem.optInt("direct");
            			item.mDealPrice = (float) oItem.optDouble("dealprice");
            			item.mDealQty       = (float) oItem.optDouble("dealqty");
            			item.mDealAmount       = (float) oItem.optDouble("dealamount");
            			item.mNowPrice       = (float) oItem.optDouble("nowprice");
            			// Kept as the raw string from the reply; no date parsing happens here.
            			item.mDealTime = oItem.optString("dealtime");
            			item.mDealId   = oItem.optString("deal_id");
            			item.mRN = (float) oItem.optDouble("rn");
            			result.mList.add(item) ;
            		}
                }
        	}
        }
		return result;
	}
}
