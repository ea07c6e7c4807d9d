/*
 * One deal entry mapped from data.list; a missing numeric key gives NaN for the float fields but 0
 * for mDirect, which is read with optInt.
 */
package com.braririx.ncm.datamanager.trade;

/**
 * 模拟交易历史成交信息
 *
 */
public class StockTradeHistory {
	public String mAccId = "";
	public String mStockCode = "";
	public String mStockName = "";
	public int    mDirect = 0;
	public float mDealPrice = 0.0f;
	public float mDealQty = 0.0f;
	public float mDealAmount = 0.0f;
	public float mNowPrice = 0.0f;
	public String mDealTime = "";
	public String mDealId = "";
	public float mRN = 0.0f;
}
