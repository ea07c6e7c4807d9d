/*
 * Paged deal-history reply; page and isendpage come from the top level of the JSON, not from data,
 * and keep these defaults when data is absent.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseRepond;

import java.util.ArrayList;

/**
 * 模拟交易历史成交信息
 *
 */
public class ResStockTradeHistory  extends BaseRepond{
	public int mPage = 1 ;
	public int mIsEndPage = 0;
	public ArrayList<StockTradeHistory> mList = new ArrayList<StockTradeHistory>();
}
