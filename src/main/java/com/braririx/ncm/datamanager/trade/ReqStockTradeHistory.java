/*
 * Deal-history query parameters; getStockTradeHistory sends them as accid, page and num, with
 * defaults 1 and 10.
 */
package com.braririx.ncm.datamanager.trade;

import com.braririx.ncm.datamanager.BaseRequest;

/**
 * 模拟交易历史成交信息
 *
 */
public class ReqStockTradeHistory extends BaseRequest {
	public String mAccId 	= "" ;
	public int mPage 		= 1 ;
	public int mNum  		= 10 ;
}
