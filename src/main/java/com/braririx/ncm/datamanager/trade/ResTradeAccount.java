/*
 * Account-list reply; mList is filled only when the result code is 1 and data.list is an array.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseRepond;

import java.util.ArrayList;

/**
 * 模拟交易账户信息
 *
 */
public class ResTradeAccount  extends BaseRepond{
	public ArrayList<TradeAccount> mList = new ArrayList<TradeAccount>();
}
