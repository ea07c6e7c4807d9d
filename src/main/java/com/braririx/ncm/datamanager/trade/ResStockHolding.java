/*
 * Paged holdings reply; mList stays empty whenever the result code is not 1 or the request failed.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseRepond;

import java.util.ArrayList;

/**
 * 模拟交易持仓信息
 *
 */
public class ResStockHolding  extends BaseRepond{
	public int mPage = 1 ;
	/**
	 * Set from the reply's top-level isendpage, and only when a data object is present.
	 */
	public int mIsEndPage = 0;
	public ArrayList<StockHolding> mList = new ArrayList<StockHolding>();
}
