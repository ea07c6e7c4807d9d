/*
 * Turns JSON reply strings from the trading endpoints into response objects: account summary,
 * holdings, order capacity, price limits, placed order id, cancel status, and paged order and
 * trade history. Every parser reads the integer "result" first. Only 1 counts as success and leads
 * into "data"; any other value, including 0 when the key is absent, copies "msg" instead. The
 * parsers are static and share no state. Account, power and limit parsing swallow JSONException
 * and return whatever was filled in, while the others let it reach the caller.
 */
package com.braririx.ncm.datamanager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易相关接口解析
 */
public class TradeProtocolParser {


    /**
     * 查询交易账户
     */
    public static ResTradeAccount parseTradeAccount(String resultData) {
        // Built before parsing so that a malformed string still returns an object, holding only
        // the fields set before the failure.
        ResTradeAccount mResultInfo = new ResTradeAccount();
        try {
            JSONObject object = new JSONObject(resultData);
            // optInt gives 0 when "result" is missing or not numeric, which takes the failure
            // branch below.
            mResultInfo.result = object.optInt("result");
            if (1 == mResultInfo.result) {
                JSONObject myStatrgy = object.optJSONObject("data");
                if (myStatrgy != null) {
                    // Every field is read with optString, so amounts stay as strings and a missing
                    // key becomes an empty string rather than an exception; a missing "data"
                    // object leaves mData untouched.
                    mResultInfo.mData = new TradeAccount(
                            myStatrgy.optString("acc_id"),
                            myStatrgy.optString("acc_name"),
                            myStatrgy.optString("initfund"), myStatrgy
                            .optString("available_fund"), myStatrgy
                            .optString("frozen_fund"), myStatrgy
                            .optString("market_value"), myStatrgy
                            .optString("total_fund"), myStatrgy
                            .optString("total_profit"), myStatrgy
                            .optString("total_buy"), myStatrgy
                            .optString("total_sell"), myStatrgy
                            .optString("total_fee"));

                }
            } else {
                mResultInfo.msg = object.optString("msg");
            }
        } catch (JSONException e) {

        }
        return mResultInfo;
    }

    /**
     * 查询持仓
     */
    public static ResStockHolding parseStockHolding(String resultData) throws JSONException {
        ResStockHolding mResultInfo = new ResStockHolding();
        // Unlike parseTradeAccount, this parser does not catch JSONException: a string that is not
        // a JSON object throws to the caller.
        JSONObject object = new JSONObject(resultData);
        mResultInfo.result = object.optInt("result");
        if (1 == mResultInfo.result) {
            JSONArray myStatrgy = object.optJSONArray("data");
            // A success reply without a "data" array returns result 1 with no items.
            if (myStatrgy == null) {
                return mResultInfo;
            }
            for (int i = 0; i < myStatrgy.length(); i++) {
                // optJSONObject yields null for elements that are not objects; those are skipped,
                // so mDatas can be shorter than the array.
                JSONObject obj = myStatrgy.optJSONObject(i);

                if (obj != null) {
                    // Quantities use optInt, giving 0 when missing; prices and profit use
                    // optDouble narrowed to float, so a missing key gives NaN rather than 0.
                    StockHoldingItem item = new StockHoldingItem(
                            obj.optString("acc_id"),
                            obj.optString("stock_code"),
                            obj.optString("stock_name"), obj
                            .optInt("hold_qty"), obj
                            .optInt("available_qty"),
                            (float) obj
                                    .optDouble("avg_price"),
                            (float) obj
                                    .optDouble("curprice"),
                            (float) obj
                                    .optDouble("market_value"),
                            (float) obj
                                    .optDouble("profit"),
                            (float) obj.optDouble("profit_rate"));

                    mResultInfo.mDatas.add(item);
                }
            }
        } else {
            mResultInfo.msg = object.optString("msg");
        }

        return mResultInfo;
    }

    /**
     * 获取最大可下单数
     */
    public static ResTradePower parseTradePower(String resultData) {
        ResTradePower mResultInfo = new ResTradePower();
        try {
            JSONObject object = new JSONObject(resultData);
            mResultInfo.result = object.optInt("result");
            if (1 == mResultInfo.result) {
                JSONArray myStatrgy = object.optJSONArray("data");
                // Only the first element is used: for
                // {"result":1,"data":[{"account_id":"A","max_buy":500,"max_sell":0}]} mDatas gets
                // one TradePower with max buy 500 and max sell 0, and any further elements are
                // ignored. An empty array leaves mDatas untouched.
                if (myStatrgy != null && myStatrgy.length() > 0) {
                    JSONObject obj = myStatrgy.optJSONObject(0);
                    if (obj != null) {
                        TradePower tradePower = new TradePower(
                                obj.optString("account_id"),
                                obj.optInt("max_buy"),
                                obj.optInt("max_sell"));
                        mResultInfo.mDatas.add(tradePower);
                    }
                }
            } else {
                mResultInfo.msg = object.optString("msg");
            }
        } catch (JSONException e) {

        }
        return mResultInfo;
    }


    /**
     * 获取涨跌停价
     */
    public static ResStockLimit parseStockLimit(String resultData) {
        ResStockLimit mResultInfo = new ResStockLimit();
        try {
            JSONObject object = new JSONObject(resultData);
            mResultInfo.result = object.optInt("result");
            if (1 == mResultInfo.result) {
                JSONArray myStatrgy = object.optJSONArray("data");
                if (myStatrgy != null && myStatrgy.length() > 0) {
                    JSONObject obj = myStatrgy.optJSONObject(0);
                    if (obj != null) {
                        // As in parseTradePower only element 0 is read; uplimit and downlimit
                        // become NaN when absent, while stock_code becomes an empty string.
                        mResultInfo.mData = new StockLimit(
                                (float) obj.optDouble("uplimit"),
                                (float) obj.optDouble("downlimit"),
                                obj.optString("stock_code"));
                    }
                }
            } else {
                mResultInfo.msg = object.optString("msg");
            }
        } catch (JSONException e) {

        }
        return mResultInfo;
    }

    /**
     * 下单
     */
    public static ResTradePlaceOrder parsePlaceOrder(String resultData) throws JSONException {
        ResTradePlaceOrder mResultInfo = new ResTradePlaceOrder();
        JSONObject object = new JSONObject(resultData);
        mResultInfo.result = object.optInt("result");
        if (1 == mResultInfo.result) {
            JSONObject obj = object.optJSONObject("data");
            // A success reply without a "data" object returns result 1 and leaves order_id as this
            // method found it.
            if (obj == null) {
                return mResultInfo;
            }
            mResultInfo.order_id = obj.optString("order_id");
        } else {
            mResultInfo.msg = object.optString("msg");
        }

        return mResultInfo;
    }

    /**
     * 撤单
     */
    public static BaseRepond parseCancelOrder(String resultData) throws JSONException {
        BaseRepond mResultInfo = new BaseRepond();
        JSONObject object = new JSONObject(resultData);
        mResultInfo.result = object.optInt("result");
        // Success carries no payload, so only a failure reads anything beyond "result".
        if (1 != mResultInfo.result) {
            mResultInfo.msg = object.optString("msg");
        }

        return mResultInfo;
    }

    /**
     * 历史委托
     */
    public static ResHisOrder parseHisOrder(String resultData) throws JSONException {
        ResHisOrder mResultInfo = new ResHisOrder();
        JSONObject object = new JSONObject(resultData);
        mResultInfo.result = object.optInt("result");
        if (1 == mResultInfo.result) {
            JSONObject obj = object.optJSONObject("data");
            if (obj == null) {
                return mResultInfo;
            }
            // page and isendpage are set before the list is checked, so a reply with paging but no
            // "list" still reports its page.
            mResultInfo.page = obj.optInt("page");
            mResultInfo.isendpage = obj.optInt("isendpage");
            JSONArray data_list = obj.optJSONArray("list");
            if (data_list == null)
                return mResultInfo;
            for (int i = 0; i < data_list.length(); i++) {
                // obj is reused for each list element; page and isendpage were already read from
                // it, so overwriting it loses nothing.
                obj = data_list.optJSONObject(i);
                if (obj != null) {
                    // Direction, quantities, status and isbroken are ints defaulting to 0; the two
                    // prices are floats that become NaN when missing.
                    HisOrder hisorder = new HisOrder(
                            obj.optString("order_id"),
                            obj.optString("acc_id"),
                            obj.optString("stock_name"),
                            obj.optString("stock_code"),
                            obj.optString("sec_market"),
                            obj.optString("order_type"),
                            obj.optInt("order_direct"),
                            obj.optString("price_type"),
                            obj.optInt("order_qty"),
                            (float) obj.optDouble("order_price"),
                            obj.optInt("filled_qty"),
                            (float) obj.optDouble("filled_price"),
                            obj.optInt("cancel_qty"),
                            obj.optInt("order_status"),
                            obj.optInt("isbroken"),
                            obj.optString("order_time"));
                    mResultInfo.mDatas.add(hisorder);
                }
            }
        } else {
            mResultInfo.msg = object.optString("msg");
        }

        return mResultInfo;
    }

    /**
     * 历史成交
     */
    public static ResHisTrade parseHisTrade(String resultData) throws JSONException {
        ResHisTrade mResultInfo = new ResHisTrade();
        JSONObject object = new JSONObject(resultData);
        mResultInfo.result = object.optInt("result");
        if (1 == mResultInfo.result) {
            JSONObject obj = object.optJSONObject("data");
            if (obj == null) {
                return mResultInfo;
            }
            // Same page and list layout as parseHisOrder, but each element becomes a HisTrade with
            // deal quantity, price, amount and time.
            mResultInfo.page = obj.optInt("page");
            mResultInfo.isendpage = obj.optInt("isendpage");
            JSONArray data_list = obj.optJSONArray("list");
            if (data_list == null)
                return mResultInfo;
            for (int i = 0; i < data_list.length(); i++) {
                obj = data_list.optJSONObject(i);
                if (obj != null) {
                    HisTrade hisTrade = new HisTrade(
                            obj.optString("order_id"),
                            obj.optString("stock_code"),
                            obj.optString("stock_name"),
                            obj.optInt("order_direct"),
                            obj.optInt("deal_qty"),
                            (float) obj.optDouble("deal_price"),
                            (float) obj.optDouble("deal_amount"),
                            obj.optString("deal_time"));
                    mResultInfo.mDatas.add(hisTrade);
                }
            }
        } else {
            mResultInfo.msg = object.optString("msg");
        }

        return mResultInfo;
    }
}
